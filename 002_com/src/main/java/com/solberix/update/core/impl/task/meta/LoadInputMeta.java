package com.solberix.update.core.impl.task.meta;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.load.grammar.LoadAnalysisGrammarCheckHelper;
import com.solberix.update.impl.schedule.meta.TriggerInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 保存读数据的一个结果类
 *
 */
public interface LoadInputMeta extends Serializable {
    /**
     * 得到读过程上下文
     * @return 上下文
     */
    LoadContext getLoadContext();

    /**
     * 得到分析表语法检查类
     * @return 分析表语法检查类
     */
    LoadAnalysisGrammarCheckHelper getGrammarCheckHelper();

    /**
     * 得到所有的源头表
     *
     * @return 所有的源头表
     */
    List<TaskInfoBO> getAllOriginTaskInfo();

    /**
     * 得到所有的关联表
     *
     * @return 所有的关联表
     */
    List<TaskInfoBO> getAllRelationTaskInfo();

    /**
     * 得到所有非复杂表
     *
     * @return 所有非复杂表
     */
    List<TaskInfoBO> getAllBaseTableTaskInfo();

    /**
     * 得到所有需要加载的表的信息
     *
     * @return 需要加载的表的信息
     */
    List<TaskInfoBO> getAllTableLoadTaskInfo();

    /**
     * 得到所有ETL表的信息
     *
     * @return ETL表的信息
     */
    List<TaskInfoBO> getAllETLTableTaskInfo();

    /**
     * 得到所有快速表信息
     *
     * @return 快速表信息
     */
    List<TaskInfoBO> getAllFastTableTaskInfo();

    /**
     * 得到所有的信息，除了快速表
     * @return 得到所有的结果，除了快速表
     */
    List<TaskInfoBO> getAllTaskInfoExcludeFast();

    /**
     * 得到所有的信息
     *
     * @return 信息
     */
    List<TaskInfoBO> getAllTaskInfo();

    /**
     * These are the table ids of every task, including ones added later through merge.
     */
    Set<String> getAllTaskTables();

    /**
     * 对TaskInfo进行再次融合
     *
     * @param tasks 融合的tasks
     */
    void merge(List<TaskInfoBO> tasks);

    /**
     * @return 获取汇聚所有的trigger
     */
    Set<TriggerInfo> getMergeAllTrigger();

    /**
     * This is the queue type chosen for the whole group and written onto its tasks.
     */
    int getQueueType();

    /**
     * 去掉不存在的表，生成不存在的表
     *
     * @return 不存在的表
     */
    List<TaskInfoBO> createAbsent();
}
