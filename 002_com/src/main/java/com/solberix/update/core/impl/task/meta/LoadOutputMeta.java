package com.solberix.update.core.impl.task.meta;

import com.solberix.update.core.api.bo.TaskInfoBO;

import java.io.Serializable;
import java.util.List;
import java.util.function.Predicate;

/**
 * 保存输出结果的一个元
 *
 */
public interface LoadOutputMeta extends Serializable {
    /**
     * 添加结果
     *
     * @param loadResult 结果
     */
    void addResult(LoadResult loadResult);

    /**
     * Removes the result whose task info equals that of the given result.
     */
    void removeResult(LoadResult loadResult);

    /**
     * 得到失败的TaskInfo
     *
     * @param predicate 条件
     * @return TaskInfo
     */
    List<TaskInfoBO> getFailTaskInfo(Predicate<LoadResult> predicate);

    /**
     * 得到成功的TaskInfo
     *
     * @param predicate 条件
     * @return TaskInfo
     */
    List<TaskInfoBO> getSuccessTaskInfos(Predicate<LoadResult> predicate);

    /**
     * 得到全部的TaskInfo
     *
     * @param predicate 条件
     * @return TaskInfo
     */
    List<TaskInfoBO> getTaskInfos(Predicate<LoadResult> predicate);

    /**
     * 得到所有Task的结果
     * @return 得到所有Task的结果
     */
    List<LoadResult> getResult();

    /**
     * 是否有任务被取消
     * @return 判断是否取消
     */
    boolean isCancel();

    /**
     * 是否是快速启动
     * @return true-是，false-否
     */
    boolean isFastStart();


    /**
     * 设置快速启动
     */
    void setFastStart(boolean start);
}
