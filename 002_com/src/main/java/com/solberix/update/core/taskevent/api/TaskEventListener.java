/*
 * Defines the callbacks a listener receives as update tasks move through their stages: before
 * execution, preparation, ready, then success or failure (or cancel), and finally after. Each
 * stage takes a list of tasks. The single-task overloads wrap one task in a list and delegate, so
 * implementers only write the list versions. foreach runs a per-task handler in which one failing
 * task is logged and does not stop the rest.
 */
package com.solberix.update.core.taskevent.api;

import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.io.Serializable;
import java.util.List;
import java.util.function.Consumer;

/**
 * 监听任务的执行情况
 */
public interface TaskEventListener extends Serializable {

    /**
     * 任务执行前事件
     * 此时任务尚且没有准备，任务出现异常不建议处理
     *
     * @param taskInfo 任务
     */
    void beforeExecute(List<TaskInfoBO> taskInfo);

    default void beforeExecute(TaskInfoBO taskInfoBO) {
        this.beforeExecute(CollectionUtils.list(taskInfoBO));
    }

    /**
     * 任务在数据同步前的准备操作
     *
     * @param taskInfo 任务
     */
    void prepare(List<TaskInfoBO> taskInfo);

    default void prepare(TaskInfoBO taskInfoBO) {
        this.prepare(CollectionUtils.list(taskInfoBO));
    }

    ;

    /**
     * 任务处理完成事件
     *
     * @param taskInfo 任务信息
     */
    void ready(List<TaskInfoBO> taskInfo, long endTime);

    default void ready(TaskInfoBO taskInfoBO, long endTime) {
        this.ready(CollectionUtils.list(taskInfoBO), endTime);
    }

    ;

    /**
     * 任务失败事件
     *
     * @param taskInfoBOList 任务信息列表
     * @param e              异常
     * @param endTime        结束时间
     */
    void fail(List<TaskInfoBO> taskInfoBOList, Throwable e, long endTime);

    default void fail(TaskInfoBO taskInfoBO, Throwable e, long endTime) {
        this.fail(CollectionUtils.list(taskInfoBO), e, endTime);
    }

    /**
     * Cancellation is reported through fail unless an implementation overrides this, so listeners
     * that only handle fail also see cancelled tasks with the same throwable and end time.
     */
    default void cancel(List<TaskInfoBO> taskInfo, Throwable e, long endTime) {
        this.fail(taskInfo, e, endTime);
    }

    default void cancel(TaskInfoBO taskInfoBO, Throwable e, long endTime) {
        this.cancel(CollectionUtils.list(taskInfoBO), e, endTime);
    }

    /**
     * 任务成功事件
     *
     * @param taskInfo 任务信息
     */
    void success(List<TaskInfoBO> taskInfo, long endTime);

    default void success(TaskInfoBO taskInfo, long endTime) {
        this.success(CollectionUtils.list(taskInfo), endTime);
    }

    ;

    /**
     * 任务事件执行后事件
     *
     * @param taskInfo 任务信息
     */
    void after(List<TaskInfoBO> taskInfo);

    default void after(TaskInfoBO taskInfo) {
        this.after(CollectionUtils.list(taskInfo));
    }

    ;

    /**
     * An Exception thrown by the handler for one task is caught and logged as a warning, and the
     * loop goes on with the next task; Errors are not caught and still propagate.
     */
    default void foreach(List<TaskInfoBO> taskInfoBOList, Consumer<TaskInfoBO> taskInfoBO) {
        taskInfoBOList.forEach(task -> {
            try {
                taskInfoBO.accept(task);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("task event handler error.", e);
            }
        });
    }

}
