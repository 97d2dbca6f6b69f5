/*
 * Used for tables whose root relation flag in JoinCacheMeta is true. It collects the table's
 * direct relations from the common configuration and keeps only those that pass all three checks
 * recorded in JoinCacheMeta. It then logs the kept relations and returns them with the table id.
 */
package com.solberix.update.core.configsync.relation.strategy;

import com.solberix.base.tuple.Pair;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class PrimaryTableRelationCheckStrategy extends AbstractRelationCheckStrategy {

    public PrimaryTableRelationCheckStrategy(JoinCacheMeta joinCacheMeta) {
        super(joinCacheMeta);
    }

    @Override
    public Pair<String, Set<Relation>> process(TaskInfoBO taskInfo) {
        printLog(taskInfo);
        String rootId = taskInfo.tableId();

        //所有作为源表的关系
        List<Relation> commonConfTableRelation = RelationUtils.getDirectRelationsByTableId(rootId, taskInfo.updateBundle().common().getAllRelations());
        // Starts empty, because the filter rejects every relation; the checked relations are added
        // to it below.
        Set<Relation> synResult = commonConfTableRelation.stream().filter(relation -> false).collect(Collectors.toSet());
        List<Relation> filterDSRelations = commonConfTableRelation.
                stream().
                filter(this::checkUseRelation).
                collect(Collectors.toCollection(ArrayList::new));
        synResult.addAll(filterDSRelations);
        FineLoggerFactory.getLogger().info("[PrimaryTableRelationCheckStrategy] rootId:{},relation:{}", rootId, synResult);
        return new Pair<>(rootId, new HashSet<>(synResult));
    }

    // 过滤掉 红名单 、重复字段、字段重命名 未通过的关联
    private boolean checkUseRelation(Relation relation) {
        // A relation is kept only when all three maps hold true for it, and a relation missing
        // from any map counts as false. For example, a relation that is true in the red-list and
        // field maps but absent from the distinct map is dropped.
        return joinCacheMeta.getRelationRedCheckerMap().getOrDefault(relation, false) &&
                joinCacheMeta.getAttachedDistinctMap().getOrDefault(relation, false) &&
                joinCacheMeta.getRelationFieldCheckerMap().getOrDefault(relation, false);
    }

    @Override
    public boolean match(TaskInfoBO taskInfo) {
        // The opposite test to ClearRelationCheckStrategy.match, so a task goes to only one of the
        // two strategies.
        return joinCacheMeta.getRootRelationGenerateMap().getOrDefault(taskInfo.tableId(), false);
    }
}
