/*
 * Builds the set of load tasks for one group and sorts them into base, ETL, fast and relation
 * lists that later code reads through LoadInputMeta. The constructor drops tasks without entry
 * info and splits table tasks into non-complex base tasks and ETL or fast tasks found by an
 * AnalysisTableOperator. It then derives relation tasks from those lists, collects table ids and a
 * trigger, and picks one queue type for every task. merge folds more tasks into the same lists,
 * and createAbsent strips tasks lacking entry info from them. Fields change without any locking.
 */
package com.solberix.update.core.impl.task.meta;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.api.context.UpdateContext;
import com.solberix.update.core.impl.group.meta.GroupInfo;
import com.solberix.update.core.impl.schedule.queue.Queue;
import com.solberix.update.core.impl.utils.EtlFastUtils;
import com.solberix.update.core.impl.utils.PredicateUtils;
import com.solberix.update.core.load.analysis.AnalysisTableOperator;
import com.solberix.update.core.load.grammar.LoadAnalysisGrammarCheckHelper;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskType;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ImmutableUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * 通过GroupInfo生成的读请求
 *
 */
public class GroupLoadInputMeta implements LoadInputMeta, BundleProvider {
    private final List<TaskInfoBO> originTaskInfo;

    /**
     * 把当前Bundle的所有表按照关系树去找关联表
     */
    private List<TaskInfoBO> relationTaskInfo;

    private final LoadContext loadContext;

    private final LoadAnalysisGrammarCheckHelper checkHelper;

    private List<TaskInfoBO> baseTaskInfo;

    private List<TaskInfoBO> etlTaskInfo;

    private List<TaskInfoBO> fastTaskInfo;

    /**
     * 汇聚的所有钩子
     */
    private Set<TriggerInfo> mergeAllTriggers = new HashSet<>();

    /**
     * 所有任务的表ID
     */
    private Set<String> allTaskTables = new HashSet<>();

    /**
     * 队列类型
     */
    private int queueType;

    public GroupLoadInputMeta(GroupInfo groupInfo, UpdateContext updateContext) {
        // loadToDummy is set to true with an empty concurrent map, and the grammar helper is given
        // this same context, so anything written into the map is visible through getLoadContext.
        loadContext = new DSLoadContext(true, new ConcurrentHashMap<>());
        checkHelper = new LoadAnalysisGrammarCheckHelper(loadContext);
        this.originTaskInfo = ImmutableUtils.immutable(groupInfo.getTaskTables().stream()
                .filter(PredicateUtils.wrapWithException(taskInfoBO -> Objects.nonNull(taskInfoBO.entryInfo()), false))
                .collect(Collectors.toList()));
        List<TaskInfoBO> tableTaskInfo = ImmutableUtils
                .immutable(originTaskInfo.stream().filter(taskInfo -> taskInfo.taskInfo().type() == TaskType.TABLE)
                        .collect(Collectors.toList()));
        this.baseTaskInfo = tableTaskInfo.stream()
                .filter(PredicateUtils.wrapWithExceptionFalse(info -> !info.isComplex())).collect(Collectors.toList());
        // ETL and fast tasks come from the analysis tables the operator derives from the table
        // tasks, not from the base filter; each call builds and runs its own operator.
        this.etlTaskInfo = generateEtlOrFastTable(tableTaskInfo, updateContext,
                PredicateUtils.wrapWithExceptionFalse(taskInfo -> EtlFastUtils.isETL(taskInfo) || EtlFastUtils.isCommonComplex(taskInfo)));
        this.fastTaskInfo = generateEtlOrFastTable(tableTaskInfo, updateContext, PredicateUtils.wrapWithExceptionFalse(EtlFastUtils::isFast));
        // Order matters: relation tasks are computed from the base, ETL and fast lists, the table
        // id set includes relation tasks, and the queue type looks at all of them.
        initRelationTask();
        // Only the trigger of the first origin task is recorded here; merge adds one trigger per
        // merged batch.
        originTaskInfo.stream().findFirst().ifPresent(taskInfoBO -> mergeAllTriggers.add(taskInfoBO.taskInfo().getTriggerInfo()));
        allTaskTables.addAll(getAllTaskInfo().stream().map(TaskBO::tableId).collect(Collectors.toSet()));
        initQueueType();
    }

    private void initQueueType() {
        // With no base, ETL or relation task (only fast tasks, or none at all) the FAST queue is
        // chosen, otherwise COMMON; the type is then written onto every task.
        this.queueType = CollectionUtils.isEmpty(getAllTaskInfoExcludeFast()) ? Queue.FAST.getQueue().type() : Queue.COMMON.getQueue().type();
        getAllTaskInfo().forEach(taskInfoBO -> taskInfoBO.setQueueType(queueType));
    }

    private void initRelationTask() {
        //使用原始版本计算
        Set<TaskInfoBO> relationTasks = originTaskInfo.stream()
                .filter(taskInfo -> taskInfo.taskInfo().type() == TaskType.RELATION)
                .filter(taskInfo -> CollectionUtils
                        .isNotEmpty(taskInfo.updateBundle().common().getDownRelationByTableId(taskInfo.tableId())))
                .collect(Collectors.toSet());
        // Origin relation tasks are kept only if the bundle lists down relations for their table;
        // relations calculated from the table load tasks are added, and the Set collapses
        // duplicates by TaskInfoBO equality.
        relationTasks.addAll(UpdateCoreService.base().calculateRelation(getAllTableLoadTaskInfo()));
        // The entry info check is repeated because calculated relation tasks never passed the
        // origin filter.
        relationTaskInfo = relationTasks.stream()
                .filter(PredicateUtils.wrapWithExceptionFalse(taskInfoBO -> Objects.nonNull(taskInfoBO.entryInfo())))
                .collect(Collectors.toList());
    }

    @Override
    public LoadContext getLoadContext() {
        return loadContext;
    }

    @Override
    public LoadAnalysisGrammarCheckHelper getGrammarCheckHelper() {
        return checkHelper;
    }

    @Override
    public List<TaskInfoBO> getAllOriginTaskInfo() {
        return originTaskInfo;
    }

    @Override
    public List<TaskInfoBO> getAllRelationTaskInfo() {
        return relationTaskInfo;
    }

    @Override
    public List<TaskInfoBO> getAllBaseTableTaskInfo() {
        return baseTaskInfo;
    }

    @Override
    public List<TaskInfoBO> getAllTableLoadTaskInfo() {
        // A fresh list on each call, in the order base, ETL, fast, so callers can change it
        // without touching the fields.
        List<TaskInfoBO> taskInfos = new ArrayList<>();
        taskInfos.addAll(baseTaskInfo);
        taskInfos.addAll(etlTaskInfo);
        taskInfos.addAll(fastTaskInfo);
        return taskInfos;
    }

    @Override
    public List<TaskInfoBO> getAllETLTableTaskInfo() {
        return etlTaskInfo;
    }

    private List<TaskInfoBO> generateEtlOrFastTable(List<TaskInfoBO> baseTaskInfo, UpdateContext updateContext, Predicate<TaskInfoBO> condition) {
        AnalysisTableOperator tableOperator = new AnalysisTableOperator(baseTaskInfo);
        // Collecting into a Set drops repeated analysis tables, so the list has no duplicates and
        // no defined order.
        Set<TaskInfoBO> analysisTable = tableOperator.operate(updateContext).stream().filter(condition).collect(Collectors.toSet());
        return new ArrayList<>(analysisTable);
    }

    @Override
    public List<TaskInfoBO> getAllFastTableTaskInfo() {
        return fastTaskInfo;
    }

    @Override
    public List<TaskInfoBO> getAllTaskInfoExcludeFast() {
        List<TaskInfoBO> taskInfos = new ArrayList<>();
        taskInfos.addAll(baseTaskInfo);
        taskInfos.addAll(etlTaskInfo);
        taskInfos.addAll(relationTaskInfo);
        return taskInfos;
    }

    @Override
    public List<TaskInfoBO> getAllTaskInfo() {
        List<TaskInfoBO> allTaskInfos = new ArrayList<>(getAllTableLoadTaskInfo());
        allTaskInfos.addAll(getAllRelationTaskInfo());
        return allTaskInfos;
    }

    @Override
    public Set<String> getAllTaskTables() {
        return allTaskTables;
    }

    @Override
    public void merge(List<TaskInfoBO> taskInfo) {
        // Table ids and one trigger of the batch are recorded first; an empty batch changes
        // nothing, and queueType keeps the value set by the constructor.
        allTaskTables.addAll(taskInfo.stream().map(TaskBO::tableId).collect(Collectors.toSet()));
        taskInfo.stream().findAny().ifPresent(taskInfoBO1 -> mergeAllTriggers.add(taskInfoBO1.taskInfo().getTriggerInfo()));
        for (TaskInfoBO taskInfoBO : taskInfo) {
            // Routing: relation type first, then non-complex tasks to base, then complex tasks to
            // ETL if the bundle marks the table as an analysis data process table, otherwise to
            // fast.
            if (taskInfoBO.taskInfo().type() == TaskType.RELATION) {
                // Each branch replaces the field with a new list, so lists handed out earlier by
                // getters keep their old contents.
                relationTaskInfo = mergeTaskInfo(taskInfoBO, relationTaskInfo).get();
            } else if (!taskInfoBO.isComplex()) {
                baseTaskInfo = mergeTaskInfo(taskInfoBO, baseTaskInfo).get();
            } else {
                if (taskInfoBO.updateBundle().common().isAnalysisDataProcessTable(taskInfoBO.tableId())) {
                    etlTaskInfo = mergeTaskInfo(taskInfoBO, etlTaskInfo).get();
                } else {
                    fastTaskInfo = mergeTaskInfo(taskInfoBO, fastTaskInfo).get();
                }
            }
        }
    }

    @Override
    public Set<TriggerInfo> getMergeAllTrigger() {
        return mergeAllTriggers;
    }

    @Override
    public int getQueueType() {
        return queueType;
    }

    @Override
    public List<TaskInfoBO> createAbsent() {
        // Absent tasks are those with null entry info across all four lists; removeAll then
        // deletes them from each list in place by TaskInfoBO equality, so later getters no longer
        // return them.
        List<TaskInfoBO> absentTaskInfos = getAllTaskInfo().stream()
                .filter(PredicateUtils.wrapWithException(taskInfoBO -> Objects.isNull(taskInfoBO.entryInfo()), true))
                .collect(Collectors.toList());
        baseTaskInfo.removeAll(absentTaskInfos);
        etlTaskInfo.removeAll(absentTaskInfos);
        fastTaskInfo.removeAll(absentTaskInfos);
        relationTaskInfo.removeAll(absentTaskInfos);
        return absentTaskInfos;
    }

    private Supplier<List<TaskInfoBO>> mergeTaskInfo(TaskInfoBO taskInfoBO, List<TaskInfoBO> list) {
        return () -> {
            // Removing before adding makes the incoming task replace an equal one, since
            // HashSet.add keeps an existing element; the new list follows set order, not the old
            // list order.
            Set<TaskInfoBO> set = new HashSet<>(list);
            set.remove(taskInfoBO);
            set.add(taskInfoBO);
            return new ArrayList<>(set);
        };
    }

    @Override
    public boolean equals(Object o) {
        // Only the four task lists are compared, and List equality is positional, so the same
        // tasks in a different order are not equal; origin tasks, triggers, table ids and queue
        // type are ignored.
        return o instanceof GroupLoadInputMeta &&
                AssistUtils.equals(baseTaskInfo, ((GroupLoadInputMeta) o).baseTaskInfo) &&
                AssistUtils.equals(relationTaskInfo, ((GroupLoadInputMeta) o).relationTaskInfo) &&
                AssistUtils.equals(fastTaskInfo, ((GroupLoadInputMeta) o).fastTaskInfo) &&
                AssistUtils.equals(etlTaskInfo, ((GroupLoadInputMeta) o).etlTaskInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(baseTaskInfo, relationTaskInfo, fastTaskInfo, etlTaskInfo);
    }
}
