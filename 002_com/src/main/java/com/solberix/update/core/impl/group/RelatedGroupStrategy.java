/*
 * Puts tasks into groups of related tables. It keeps only relations whose two tables are both
 * extract tasks in the bundle. Each task then joins an existing group found by RelatedGroupUtils,
 * or starts a new group whose correlation set is computed by RelatedTableSuppler from those
 * relations and the table dependencies.
 */
package com.solberix.update.core.impl.group;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.update.core.api.UpdateBundle;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.context.UpdateContext;
import com.solberix.update.core.impl.group.meta.GroupInfo;
import com.solberix.update.core.impl.utils.RelatedGroupUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class RelatedGroupStrategy implements GroupStrategy {
    private UpdateContext updateContext;

    public RelatedGroupStrategy(UpdateContext updateContext) {
        this.updateContext = updateContext;
    }

    @Override
    public List<GroupInfo> execute(List<TaskInfoBO> taskInfos) {
        List<GroupInfo> groupInfos = new ArrayList<>();
        // An empty input gives an empty result without touching the context.
        if (CollectionUtils.isEmpty(taskInfos)) {
            return groupInfos;
        }
        // The first task's bundle is used to judge the relations for the whole list.
        UpdateBundle updateBundle = taskInfos.get(0).updateBundle();
        TableDependencyWrapperInfo dependencyWrapperInfo = updateContext.getTableDependency();
        // 激活的关联关系
        List<Relation> configRelations = updateContext.allCommonRelations();
        List<Relation> activeRelations = configRelations.stream().filter(r -> {
            return isExtract(r.getAttachedTableId(), updateBundle) && isExtract(r.getPrimaryTableId(), updateBundle);
        }).collect(Collectors.toList());
        // Tasks are taken in list order. A task can only join a group made by an earlier task,
        // because the lookup sees only the groups built so far.
        taskInfos.forEach(taskInfo -> {
            // 查出当前task存在关联赋值的组信息
            GroupInfo relatedGroupInfo = RelatedGroupUtils.findRelatedGroupInfo(groupInfos, taskInfo.taskInfo());
            if (!NullUtils.isNull(relatedGroupInfo)) {
                // 如果存在，则不新增组，到组中更新
                relatedGroupInfo.addTaskTables(taskInfo);
            } else {
                // 创建新的组
                RelatedTableSuppler suppiler = new RelatedTableSuppler(taskInfo.tableId(), activeRelations, dependencyWrapperInfo);
                // The new group starts with this task alone, and later related tasks are added to
                // it.
                groupInfos.add(new GroupInfo(suppiler.get(), CollectionUtils.list(taskInfo)));
            }
        });
        return groupInfos;
    }

    private boolean isExtract(String tableId, UpdateBundle updateBundle) {
        // A table with no task in the bundle counts as not extract, so any relation touching it is
        // dropped.
        TaskBO task = updateBundle.bo().task(tableId);
        if (task == null) {
            return false;
        }
        return task.isExtract();
    }
}
