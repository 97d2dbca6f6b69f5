/*
 * Loads one group of tables and relations as a single schedulable task. The constructor builds the
 * input, output and join-cache meta from the GroupInfo and registers planned task counts with the
 * schedule manager. createPriorityLoad and getProvider turn the input meta into linked priority
 * loads, and the per-task LoadResults gathered in loadOutputMeta then decide what the lifecycle
 * hooks report to the inherited listener list and which analysis table ids get a status refresh.
 * Related group tasks can be merged by adding the other task's task infos to this task's input
 * meta, while equality rests on groupInfo alone.
 */
package com.solberix.update.core.impl.task;

import com.solberix.schedule.ScheduleProvider;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.context.UpdateContext;
import com.solberix.update.core.impl.common.LoadType;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.exception.ConfigAbsentException;
import com.solberix.update.core.impl.exception.IllegalTableMarkedException;
import com.solberix.update.core.impl.exception.ShutDownCrashException;
import com.solberix.update.core.impl.exception.UpdateCancelException;
import com.solberix.update.core.impl.exception.handler.ExceptionStrategyHandler;
import com.solberix.update.core.impl.future.UpdateFutureHelper;
import com.solberix.update.core.impl.group.meta.GroupInfo;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.update.core.impl.status.AnalysisTableStatusManager;
import com.solberix.update.core.impl.status.GroupLoadMonitor;
import com.solberix.update.core.impl.status.TaskStatusManager;
import com.solberix.update.core.impl.task.api.TaskVisitor;
import com.solberix.update.core.impl.task.meta.GroupLoadInputMeta;
import com.solberix.update.core.impl.task.meta.GroupLoadOutputMeta;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.core.impl.task.meta.LoadOutputMeta;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.impl.utils.DirtyDataCleaner;
import com.solberix.update.core.impl.utils.RelatedGroupUtils;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.core.load.PriorityLoadBuilder;
import com.solberix.update.core.load.PriorityLoadManager;
import com.solberix.update.core.load.priority.AbstractPriorityLoad;
import com.solberix.update.core.load.strategy.TablePriorityLoadLinker;
import com.solberix.update.core.manager.bean.ExceptUpdateTaskCount;
import com.solberix.update.core.manager.bean.UpdateTaskCount;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.solberix.update.dispatch.check.CheckTipsManager;
import com.solberix.update.dispatch.space.SpaceCacheManager;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.solberix.update.impl.schedule.taskinfo.TaskType;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class GroupLoadTask extends AbstractLoadTask {

    private static final long serialVersionUID = -1740890373752852363L;

    /**
     * Sole basis of equals and hashCode, and the source from which init builds loadInputMeta.
     */
    private GroupInfo groupInfo;
    /**
     * Built in init; grows when related group tasks are merged into this one.
     */
    private LoadInputMeta loadInputMeta;
    /**
     * Collects each task's LoadResult during execution; success, fail, after and aroundExecute all
     * read it.
     */
    private LoadOutputMeta loadOutputMeta;
    /**
     * Handed both to the load builder and to relationConfSync when notifying, so both see the same
     * join-cache state.
     */
    private JoinCacheMeta joinCacheMeta;


    /**
     * @param groupInfo     groupInfo
     * @param updateContext updateContext
     * @see GroupLoadTask#init(UpdateContext)
     */
    public GroupLoadTask(GroupInfo groupInfo, UpdateContext updateContext) {
        // groupInfo must be set before init, because init builds GroupLoadInputMeta from it.
        this.groupInfo = groupInfo;
        init(updateContext);
        // Read only after init, since loadInputMeta is null until then.
        this.queueType = loadInputMeta.getQueueType();

        calculatorUpdateCount(updateContext);
    }

    private void calculatorUpdateCount(UpdateContext updateContext) {
        // Only the first origin task info is used, and only for its trigger info; with no origin
        // task infos nothing is registered with the schedule manager.
        Optional<TaskInfoBO> optional = loadInputMeta.getAllOriginTaskInfo().stream().findFirst();
        if (optional.isPresent()) {
            // The counts come from the list sizes, e.g. 3 base, 1 ETL, 0 fast and 2 relation task
            // infos give ExceptUpdateTaskCount(3, 1, 0, 2).
            UpdateTaskCount updateCount = new ExceptUpdateTaskCount(
                    loadInputMeta.getAllBaseTableTaskInfo().size(),
                    loadInputMeta.getAllETLTableTaskInfo().size(),
                    loadInputMeta.getAllFastTableTaskInfo().size(),
                    loadInputMeta.getAllRelationTaskInfo().size());

            // The same four lists keyed by LoadType, so the manager receives the sub-tasks
            // themselves and not just their counts.
            Map<LoadType, List<TaskInfoBO>> loadTypeListMap = new HashMap<>();
            loadTypeListMap.put(LoadType.BASE, loadInputMeta.getAllBaseTableTaskInfo());
            loadTypeListMap.put(LoadType.ETL, loadInputMeta.getAllETLTableTaskInfo());
            loadTypeListMap.put(LoadType.FAST, loadInputMeta.getAllFastTableTaskInfo());
            loadTypeListMap.put(LoadType.RELATION, loadInputMeta.getAllRelationTaskInfo());

            UpdateScheduleManager.INSTANCE.updatePlanCountAndAddSubTask(optional.get().taskInfo().getTriggerInfo(),
                    updateCount, loadTypeListMap, updateContext);
        }
    }

    private void init(UpdateContext updateContext) {
        this.loadInputMeta = new GroupLoadInputMeta(groupInfo, updateContext);
        this.loadOutputMeta = new GroupLoadOutputMeta();
        // The join cache shares the input meta's load context.
        this.joinCacheMeta = new JoinCacheMeta(loadInputMeta.getLoadContext(), true);
        joinCacheMeta.setLoadAncestor(false);
        // Gives the join cache every trigger merged into this group.
        this.joinCacheMeta.setMergeTriggers(loadInputMeta.getMergeAllTrigger());
    }


    @Override
    protected void aroundExecute(Runnable execute) {
        // Execution returning normally is not enough: a cancel flag set in the output meta during
        // the run is turned into UpdateCancelException so callers see it as a cancel.
        execute.run();
        if (loadOutputMeta.isCancel()) {
            throw new UpdateCancelException();
        }
    }


    @Override
    protected List<AbstractPriorityLoad> createPriorityLoad() {
        // Logs the full input meta before any load is built.
        FineLoggerFactory.getLogger().info("[Group Load] InputMeta: \n{}", UpdatePrintUtils.createLog(loadInputMeta));
        PriorityLoadBuilder loadBuilder = new PriorityLoadBuilder()
                .addLoadInputMeta(loadInputMeta)
                .addLoadOutputMeta(loadOutputMeta)
                .addJoinCacheMeta(joinCacheMeta);
        // The builder, already holding the three meta objects, is handed to the manager as a
        // factory through the build method reference.
        PriorityLoadManager loadManager = new PriorityLoadManager(loadInputMeta, loadOutputMeta, loadBuilder::build);
        return loadManager.createPriorityLoad();
    }

    @Override
    protected ScheduleProvider<Void, AbstractPriorityLoad> getProvider(List<AbstractPriorityLoad> list) {
        // Wraps the priority loads as the schedule provider that orders and links them.
        return new TablePriorityLoadLinker(list);
    }


    private void notifyEventListener() {
        // One timestamp is shared by every notification below.
        long time = System.currentTimeMillis();
        // Config sync covers only successful TABLE tasks that are also flagged as extract.
        UpdateCoreService.configSync().tableConfigSyncBatch(loadOutputMeta.getSuccessTaskInfos(isTablePredicateWithExtract()), time);
        //成功监听
        List<TaskInfoBO> successTableTaskInfos = loadOutputMeta.getSuccessTaskInfos(isTablePredicate());
        triggerListener(taskEventListener -> taskEventListener.success(successTableTaskInfos, time));
        // Successful RELATION tasks go to the schedule status listener, not to the task listeners.
        UpdateCoreService.status().scheduleStatusListener().success(loadOutputMeta.getSuccessTaskInfos(isRelationPredicate()), time);
        //关联的batch操作
        UpdateCoreService.configSync().relationConfSync(joinCacheMeta, loadOutputMeta.getTaskInfos(isRelationPredicate().and(loadResult -> loadResult.getLoadSignal().getLoadStatus() != LoadStatus.CANCEL)));
    }

    private Predicate<LoadResult> isTablePredicateWithExtract() {
        return loadResult -> {
            TaskInfo taskInfo = loadResult.getTaskInfo().taskInfo();
            return taskInfo.type() == TaskType.TABLE && loadResult.getTaskInfo().isExtract();
        };
    }


    private Predicate<LoadResult> isTablePredicate() {
        return loadResult -> loadResult.getTaskInfo().taskInfo().type() == TaskType.TABLE;
    }


    private Predicate<LoadResult> isRelationPredicate() {
        return loadResult -> loadResult.getTaskInfo().taskInfo().type() == TaskType.RELATION;
    }


    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public LoadInputMeta getLoadInputMeta() {
        return loadInputMeta;
    }

    /**
     * Package-private, unlike the other getters.
     */
    LoadOutputMeta getLoadOutputMeta() {
        return loadOutputMeta;
    }


    /**
     * 以停机异常将当前所有任务通知为失败
     */
    public void forceAllFail() {
        // Every task in the input meta is reported failed with a ShutDownCrashException under one
        // shared timestamp, whatever its own result was.
        long now = System.currentTimeMillis();
        List<TaskInfoBO> allTaskInfo = loadInputMeta.getAllTaskInfo();
        triggerListener(
                taskEventListener -> taskEventListener.fail(allTaskInfo, new ShutDownCrashException(
                        InterProviderFactory.getProvider().getLocText("BI-Spider_Shutdown_Update_Info")), now)
        );
    }

    @Override
    public void beforeExecute() {
        List<TaskInfoBO> allTaskInfo = loadInputMeta.getAllTaskInfo();
        triggerListener(taskEventListener -> taskEventListener.beforeExecute(allTaskInfo));
    }


    private void triggerListener(Consumer<TaskEventListener> consumer) {
        // Listeners are called in list order on the calling thread.
        taskEventListenerList.forEach(consumer);
    }


    public void prepare() {
        // Tasks with absent config are failed with ConfigAbsentException first, so they are
        // reported even if the cancel check below then throws.
        List<TaskInfoBO> absentTaskInfos = loadInputMeta.createAbsent();
        long now = System.currentTimeMillis();
        triggerListener(taskEventListener -> taskEventListener.fail(absentTaskInfos, new ConfigAbsentException(), now));
        // If any merged trigger has been cancelled the whole group is cancelled, before the
        // monitor is marked LOADING or dirty data is cleaned.
        if (loadInputMeta.getMergeAllTrigger().stream().anyMatch(UpdateFutureHelper::isCancel)) {
            throw new UpdateCancelException();
        }

        FineLoggerFactory.getLogger().info("[Group Load] Start {}", UpdatePrintUtils.createLog(GroupLoadTask.this));
        // The monitor is keyed by the current thread's name, so the same thread must run prepare,
        // fail and success for the states to line up.
        GroupLoadMonitor.INSTANCE.update(Thread.currentThread().getName(), Status.LOADING);
        DirtyDataCleaner.cleanDirtyData();
    }


    public void fail(Throwable e) {
        FineLoggerFactory.getLogger().info("[Group Load] Fail {}", UpdatePrintUtils.createLog(GroupLoadTask.this));
        // Listeners receive the handler's result, not the original exception.
        e = ExceptionStrategyHandler.handle(e);
        GroupLoadMonitor.INSTANCE.update(Thread.currentThread().getName(), Status.WRONG);
        Set<TaskInfoBO> noNeedFailTasks;
        // The set chosen here decides who is spared: in fast start any task with a status other
        // than CANCEL is skipped and its results are notified, otherwise only tasks already at
        // FAIL are skipped. A CANCEL task, or one with no result, is reported failed in both
        // modes.
        if (loadOutputMeta.isFastStart()) {
            //快速启动模式下，未取消的任务不再通知失败，并先通知已完成的结果
            noNeedFailTasks = new HashSet<>(loadOutputMeta.getTaskInfos(loadResult -> loadResult.getLoadSignal().getLoadStatus() != LoadStatus.CANCEL));
            notifyEventListener();
        } else {
            noNeedFailTasks = new HashSet<>(loadOutputMeta.getTaskInfos(loadResult -> loadResult.getLoadSignal().getLoadStatus() == LoadStatus.FAIL));
        }
        // A final copy for the lambda, because e was reassigned above.
        Throwable throwable = e;
        long now = System.currentTimeMillis();
        // Filtering against a HashSet relies on TaskInfoBO equals and hashCode.
        triggerListener(taskEventListener -> taskEventListener.fail(
                loadInputMeta.getAllTaskInfo().stream().filter(taskInfoBO -> !noNeedFailTasks.contains(taskInfoBO)).collect(Collectors.toList()), throwable, now));
    }

    @Override
    public void cancel() {
        FineLoggerFactory.getLogger().info("[Group Load] cancel {}", UpdatePrintUtils.createLog(GroupLoadTask.this));
        Throwable throwable = new UpdateCancelException();
        long now = System.currentTimeMillis();
        List<TaskInfoBO> allTaskInfo = loadInputMeta.getAllTaskInfo();
        // Each task is marked WRONG in the status manager before listeners get cancel, not fail.
        allTaskInfo.forEach(taskInfo -> TaskStatusManager.getInstance().put(taskInfo, Status.WRONG));
        triggerListener(listener -> listener.cancel(allTaskInfo, throwable, now));
    }

    public void success() {
        // Results are notified before the success log and the monitor update.
        notifyEventListener();
        FineLoggerFactory.getLogger().info("[Group Load] Success {}", UpdatePrintUtils.createLog(GroupLoadTask.this));
        GroupLoadMonitor.INSTANCE.update(Thread.currentThread().getName(), Status.SUCCESS);
    }


    public void after() {
        // The status refresh is started first so it runs while listeners, the space cache refresh
        // and the tips check proceed.
        Future<Void> future = refreshAnalysisTableStatus();
        List<TaskInfoBO> allTableLoadTaskInfo = loadInputMeta.getAllTableLoadTaskInfo();
        // After-listeners get only the table-load task infos, not relations.
        triggerListener(taskEventListener -> taskEventListener.after(allTableLoadTaskInfo));
        SpaceCacheManager.INSTANCE.refreshAsync();
        CheckTipsManager.INSTANCE.check();
        try {
            // Errors from the refresh are logged and swallowed, so recordIfTriggerFinish still
            // runs.
            future.get();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "refreshAnalysisTableStatus error.");
        }
        recordIfTriggerFinish();
    }

    private void recordIfTriggerFinish() {
        // Each trigger merged into this group is given the chance to persist its plan once
        // complete.
        loadInputMeta.getMergeAllTrigger().forEach(UpdateScheduleManager.INSTANCE::persistPlanIfComplete);
    }

    Future<Void> refreshAnalysisTableStatus() {
        // The three sets are disjoint for TABLE tasks: successes, failures caused by
        // IllegalTableMarkedException, and failures with any other or no throwable.
        Set<String> validTables = getAllAnalysisTableIds(loadOutputMeta.getSuccessTaskInfos(loadResult -> loadResult.getTaskInfo().taskInfo().type() == TaskType.TABLE));
        Set<String> commonValidTables = getAllAnalysisTableIds(loadOutputMeta.getFailTaskInfo(getTableMarkPredicate(true)));
        Set<String> needCheckTables = getAllAnalysisTableIds(loadOutputMeta.getFailTaskInfo(getTableMarkPredicate(false)));
        //取消且不处于快速启动模式时，不刷新任何表的状态
        if (loadOutputMeta.isCancel() && !loadOutputMeta.isFastStart()) {
            validTables = new HashSet<>();
            commonValidTables = new HashSet<>();
            needCheckTables = new HashSet<>();
        }
        return AnalysisTableStatusManager.INSTANCE.refreshAnalysisTableStatusAsync(validTables, commonValidTables, needCheckTables);
    }


    /**
     * True selects failures whose throwable is IllegalTableMarkedException; false selects every
     * other throwable and a null one. Non-TABLE results never match.
     */
    private Predicate<LoadResult> getTableMarkPredicate(boolean flag) {
        return loadResult -> {
            //只处理表类型的任务
            if (loadResult.getTaskInfo().taskInfo().type() != TaskType.TABLE) {
                return false;
            }
            Optional<Throwable> optional = Optional.ofNullable(loadResult.getLoadSignal().getThrowable());
            boolean result = optional.map(throwable -> throwable instanceof IllegalTableMarkedException).orElse(false);
            return flag == result;
        };
    }

    private Set<String> getAllAnalysisTableIds(List<TaskInfoBO> taskInfoBOList) {
        // Only analysis entries count, and collecting to a Set drops duplicate table ids.
        return taskInfoBOList.stream().filter(taskInfoBO -> taskInfoBO.entryInfo() instanceof DefaultAnalysisEntryInfo).map(TaskBO::tableId).collect(Collectors.toSet());
    }

    @Override
    public <T> T accept(TaskVisitor<T> visitor) {
        // Double dispatch: the visitor picks its behaviour from the concrete task type.
        return visitor.visitGroupLoadTask(this);
    }

    @Override
    public boolean canMerge(AbstractTask task) {
        // A delete task never merges; a group task merges only when RelatedGroupUtils finds the
        // two inputs related.
        return task.accept(new TaskVisitor<Boolean>() {
            @Override
            public Boolean visitDeleteTask(DeleteTableTask task) {
                return false;
            }


            @Override
            public Boolean visitGroupLoadTask(GroupLoadTask task) {
                return RelatedGroupUtils.isRelatedLoadInput(task.getLoadInputMeta(), GroupLoadTask.this.getLoadInputMeta());
            }
        });
    }

    @Override
    public void merge(AbstractTask task) {
        task.accept(new TaskVisitor<Void>() {
            @Override
            public Void visitDeleteTask(DeleteTableTask task) {
                return null;
            }

            @Override
            public Void visitGroupLoadTask(GroupLoadTask task) {
                // The other task's task infos are merged into this task's input meta; the other
                // task itself is left unchanged.
                List<TaskInfoBO> taskInfos = task.getLoadInputMeta().getAllTaskInfo();
                GroupLoadTask.this.loadInputMeta.merge(taskInfos);
                return null;
            }
        });
    }

    @Override
    public int getQueueType() {
        return queueType;
    }

    @Override
    public boolean equals(Object o) {
        // Two tasks for the same group are equal even if their merged inputs differ.
        return o instanceof GroupLoadTask && AssistUtils.equals(groupInfo, ((GroupLoadTask) o).groupInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(groupInfo);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
