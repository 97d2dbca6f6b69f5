/*
 * Groups update tasks and expands a task list with related work. calculateTask and
 * calculateTaskIgnoreTrigger both go through calculateAllTask. It merges the input with tasks
 * found by table analysis, then adds one relation task for each relation tree built over that
 * union. The two variants differ only in whether each relation task gets a trigger copied from the
 * input tasks.
 */
package com.solberix.update.core.impl;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.BaseService;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.context.UpdateContext;
import com.solberix.update.core.impl.context.DefaultUpdateContext;
import com.solberix.update.core.impl.group.RelatedGroupStrategy;
import com.solberix.update.core.impl.group.meta.GroupInfo;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.update.core.impl.group.meta.RelationTree;
import com.solberix.update.core.load.analysis.AnalysisTableOperator;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.taskinfo.RelationTaskInfo;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class BaseServiceImpl implements BaseService {

    @Override
    public List<GroupInfo> group(List<TaskInfoBO> taskInfos, UpdateContext updateContext) {
        // A new RelatedGroupStrategy is built on each call around the caller's context, so no
        // grouping state carries over between calls.
        return new RelatedGroupStrategy(updateContext).execute(taskInfos);
    }

    @Override
    public List<TaskInfoBO> calculateRelation(List<TaskInfoBO> taskInfos) {
        if (CollectionUtils.isNotEmpty(taskInfos)) {
            // Every task's table id is passed, duplicates included, with the default join cache
            // meta; each returned tree becomes exactly one relation task.
            List<RelationTree> relationTrees = UpdateCoreService.relation().getRelationTree(new ArrayList<>(taskInfos.stream().map(TaskBO::tableId).collect(Collectors.toList())), JoinCacheMeta.createDefault());
            // Maps each table id to its task's trigger. If two tasks share a table id, the
            // first task's trigger is kept.
            Map<String, TriggerInfo> taskTriggerMap = taskInfos.stream().collect(Collectors.toMap(TaskBO::tableId, taskInfoBO -> taskInfoBO.taskInfo().getTriggerInfo(), (first, second) -> first));
            // The map is non-empty here, so the set size is at least one; example: triggers A, A,
            // B give the set {A, B} of size 2, so each tree picks its own trigger.
            boolean hasOtherTrigger = new HashSet<>(taskTriggerMap.values()).size() != 1;
            return relationTrees.stream().map(relationTree -> {
                RelationTaskInfo relationTaskInfo = RelationTaskInfo.create(relationTree.getRoot(), "db");
                if (hasOtherTrigger) {
                    // The first table id of the tree, in getRelationTableIds order, that belongs
                    // to an input task supplies the trigger; if no id matches, the relation task
                    // keeps whatever trigger create gave it.
                    relationTree.getRelationTableIds().stream().filter(taskTriggerMap::containsKey).findFirst().ifPresent(s -> relationTaskInfo.setTriggerInfo(taskTriggerMap.get(s)));
                } else {
                    // All tasks share one trigger, so the first task's trigger is used for every
                    // tree.
                    relationTaskInfo.setTriggerInfo(taskInfos.get(0).taskInfo().getTriggerInfo());
                }
                return UpdateCoreService.bundle().bo().taskInfo(relationTaskInfo);
            }).collect(Collectors.toList());
        }
        // An empty input returns a new mutable list without asking for relation trees.
        return new ArrayList<>();
    }

    @Override
    public List<TaskInfoBO> calculateRelationIgnoreTrigger(List<TaskInfoBO> taskInfos) {
        if (CollectionUtils.isNotEmpty(taskInfos)) {
            List<RelationTree> relationTrees = UpdateCoreService.relation().getRelationTree(new ArrayList<>(taskInfos.stream().map(TaskBO::tableId).collect(Collectors.toList())), JoinCacheMeta.createDefault());
            // Same trees as calculateRelation, but no trigger is copied onto the relation tasks.
            return relationTrees.stream().map(relationTree -> UpdateCoreService.bundle().bo().taskInfo(RelationTaskInfo.create(relationTree.getRoot(), "db"))).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    @Override
    public List<TaskInfoBO> calculateTask(List<TaskInfoBO> taskInfos) {
        return calculateAllTask(taskInfos, false);
    }

    @NotNull
    private List<TaskInfoBO> calculateAllTask(List<TaskInfoBO> taskInfos, boolean isIgnore) {
        // The HashSet drops tasks that are equal by TaskInfoBO equality, so overlap between input,
        // analysis output and relation tasks collapses; the returned order is not the input order.
        Set<TaskInfoBO> result = new HashSet<>(taskInfos);
        AnalysisTableOperator tableOperator = new AnalysisTableOperator(taskInfos);
        // Analysis runs with a fresh DefaultUpdateContext rather than any caller context.
        result.addAll(tableOperator.operate(new DefaultUpdateContext()));
        // Relations are calculated on the union, so tables added by analysis also get relation
        // trees.
        result.addAll(isIgnore ? calculateRelationIgnoreTrigger(new ArrayList<>(result)) : calculateRelation(new ArrayList<>(result)));
        return new ArrayList<>(result);
    }

    @Override
    public List<TaskInfoBO> calculateTaskIgnoreTrigger(List<TaskInfoBO> taskInfos) {
        return calculateAllTask(taskInfos, true);
    }
}
