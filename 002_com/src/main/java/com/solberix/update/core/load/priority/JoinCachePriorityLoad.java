/*
 * Runs the relation load for one priority element. process builds a RelationLoadProperty from the
 * element's task info, the load context, the task infos of its prior loads and the join cache
 * meta. It asks the core load service to create a Load, starts it asynchronously, and records the
 * resulting signal in the shared output meta. needUpdate is true when there are no prior loads, or
 * when at least one prior load's table already has a SUCCESS result in that output meta.
 * processWithoutUpdate instead marks the task failed with a dependency-failure exception.
 */
package com.solberix.update.core.load.priority;

import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.exception.RelationOfAllDependsUpdateFailException;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.update.core.impl.task.meta.LoadInputMeta;
import com.solberix.update.core.impl.task.meta.LoadOutputMeta;
import com.solberix.update.core.impl.task.meta.LoadResult;
import com.solberix.update.core.impl.utils.EtlFastUtils;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.core.load.Load;
import com.solberix.update.core.load.LoadSignal;
import com.solberix.update.core.load.element.PriorityElement;
import com.solberix.update.core.load.propety.RelationLoadProperty;
import com.solberix.update.impl.schedule.taskinfo.TaskInfo;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class JoinCachePriorityLoad extends AbstractPriorityLoad {

    /**
     * Passed through unchanged to the relation load property on every process call.
     */
    private JoinCacheMeta joinCacheMeta;

    public JoinCachePriorityLoad(PriorityElement element, LoadInputMeta loadInputMeta, LoadOutputMeta loadOutputMeta, JoinCacheMeta joinCacheMeta) {
        super(element, loadInputMeta, loadOutputMeta);
        this.joinCacheMeta = joinCacheMeta;
    }

    @Override
    protected void process() {
        try {
            // getDependTask supplies the prior loads' task infos as the relation dependencies, the
            // same list needUpdate checks.
            RelationLoadProperty property=new RelationLoadProperty(element.getTaskInfo(),loadInputMeta.getLoadContext(),loadInputMeta.getGrammarCheckHelper().getAnalysisTableRedCheckConfigService(),getDependTask(), joinCacheMeta, loadInputMeta.getMergeAllTrigger());
            Load load = UpdateCoreService.load().create(property);
            // loadAsync returns a signal at once, so the result is recorded before the load
            // finishes.
            LoadResult loadResult = new LoadResult(element.getTaskInfo(), load.loadAsync());
            LoadSignal loadSignal = loadResult.getLoadSignal();
            // For tasks EtlFastUtils reports as fast, the signal's callback gets "rename" here at
            // submission. RenamePriorityLoad later calls the callbacks of successful results with
            // an empty string.
            if (isFastForTableN()) {
                loadSignal.getCallback().accept("rename");
            }
            addLoadResult(loadResult);
        } catch (Throwable e) {
            cancelExceptionHandler(e);
            FineLoggerFactory.getLogger().info("[JoinCachePriorityLoad] Load Fail: {}, Error: {}", UpdatePrintUtils.createLog(element), e.getMessage());
            addFailLoadResult(new LoadResult(new LoadSignal(LoadStatus.FAIL, e, System.currentTimeMillis()), element.getTaskInfo()));
        }


    }

    @Override
    protected void processWithoutUpdate() {
        UpdateCoreService.status().scheduleStatusListener().fail(element.getTaskInfo(),
                new RelationOfAllDependsUpdateFailException(element.getTaskInfo().transferName(), element.getTaskInfo().packageName()), System.currentTimeMillis());
    }

    @Override
    protected boolean needUpdate() {
        // Example: prior loads A and B with only A's table SUCCESS in the results gives true; with
        // both failed gives false; with no prior loads the empty list gives true.
        List<TaskInfo> dependTask = getDependTask();
        boolean isRelationTaskLoad=isRelationTaskLoad(dependTask);
        boolean isCheckUpdate = CollectionUtils.isEmpty(dependTask);
        return isCheckUpdate || isRelationTaskLoad;
    }

    @Override
    protected void prepare() {
        UpdateCoreService.status().scheduleStatusListener().prepare(element.getTaskInfo());
    }

    @NotNull
    private List<TaskInfo> getDependTask() {
        // Maps each prior load to the inner taskInfo() of its element's task info, keeping the
        // order of getPrior.
        return getPrior().stream().map(priorityLoad -> priorityLoad.getPriorityElement().getTaskInfo().taskInfo()).collect(Collectors.toList());
    }

    private boolean isRelationTaskLoad(List<TaskInfo> baseTaskInfo) {
        // Collects the table ids of SUCCESS results only; FAIL and other statuses are ignored.
        Set<String> successTasks = loadOutputMeta.getResult()
                .stream().filter(s -> s.getLoadSignal().getLoadStatus() == LoadStatus.SUCCESS)
                .map(s -> s.getTaskInfo().tableId())
                .collect(Collectors.toSet());
        // A dependency counts when its getId() equals one of those table id strings.
        return baseTaskInfo.stream().anyMatch(s -> successTasks.contains(s.getId()));
    }

    public boolean isFastForTableN() {
        return EtlFastUtils.isFast(element.getTaskInfo());
    }

    @Override
    public <T> T accept(PriorityLoadVisit<T> visit) {
        return visit.visit(this);
    }

    @Override
    public PriorityType type() {
        return PriorityType.RELATION;
    }
}
