/*
 * Used for tables whose root relation flag in JoinCacheMeta is absent or false. It returns the
 * table id paired with an empty relation set.
 */
package com.solberix.update.core.configsync.relation.strategy;

import com.solberix.base.tuple.Pair;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 清洗作为顶表的使用情况
 */
public class ClearRelationCheckStrategy extends AbstractRelationCheckStrategy {

    public ClearRelationCheckStrategy(JoinCacheMeta joinCacheMeta) {
        super(joinCacheMeta);
    }

    @Override
    public Pair<String, Set<Relation>> process(TaskInfoBO taskInfo) {
        printLog(taskInfo);
        String tableId = taskInfo.tableId();

        //所有作为源表的关系
        List<Relation> commonConfTargetIdRelations = RelationUtils.getDirectRelationsByTableId(tableId, taskInfo.updateBundle().common().getAllRelations());
        // The filter accepts no relation, so the returned set is always empty, whatever the lookup
        // above finds.
        List<Relation> commonConfTargetIdDirectRelations = commonConfTargetIdRelations.stream().filter(relation -> false).collect(Collectors.toList());
        return new Pair<>(tableId, new HashSet<>(commonConfTargetIdDirectRelations));
    }

    @Override
    public boolean match(TaskInfoBO taskInfo) {
        // A missing entry counts as false, so tables that were never recorded in the map are
        // handled here.
        return !joinCacheMeta.getRootRelationGenerateMap().getOrDefault(taskInfo.tableId(), false);
    }
}
