/*
 * Finds every table reachable from a start table, following both the given relations and the
 * parent and child links. It expands one round of newly found tables at a time until a round adds
 * nothing. The tables recorded in tableContextMap form the resulting CorrelationInfo, and that map
 * also marks which tables are done.
 */
package com.solberix.update.core.impl.group;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;
import com.solberix.update.core.impl.group.meta.CorrelationInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.recursion.TailInvoke;
import com.solberix.utils.recursion.TailRecursion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class RelatedTableSuppler implements Supplier<CorrelationInfo> {
    private List<Relation> relations;
    /**
     * Keys are the tables already expanded that had related tables. A key is never expanded twice.
     */
    private Map<String, CorrelationInfo> tableContextMap = new HashMap<>();
    private TableDependencyWrapperInfo tableDependencyWrapperInfo;
    private String tableId;

    public RelatedTableSuppler(String tableId, List<Relation> relations, TableDependencyWrapperInfo tableDependencyWrapperInfo) {
        this.relations = relations;
        this.tableDependencyWrapperInfo = tableDependencyWrapperInfo;
        this.tableId = tableId;
    }

    @Override
    public CorrelationInfo get() {
        recursion(CollectionUtils.set(tableId)).invoke();
        // When the start table has no relations and no parents or children, the map stays empty
        // and the result is just that table.
        if(tableContextMap.isEmpty()){
            return CorrelationInfo.create(CollectionUtils.set(tableId));
        }
        return CorrelationInfo.create(new HashSet<>(tableContextMap.keySet()));
    }

    /**
     * Example: start A, with relation A–B, B's parent C, and the son map holding C→B. Round {A}
     * records A and finds {B}. Round {B} records B and finds {A, C}. Round {A, C} skips A, records
     * C and finds {B}. Round {B} skips B, finds nothing, and the empty set ends the recursion. The
     * keys are A, B and C.
     */
    private TailRecursion<Set<String>> recursion(Set<String> tableIds) {
        if (CollectionUtils.isEmpty(tableIds)) {
            return TailInvoke.done(new HashSet<>());
        }
        // This set is shared by all tables in the round and becomes the next round's input.
        Set<String> relatedTables = new HashSet<>();
        for (String tableId : tableIds) {
            if (!tableContextMap.containsKey(tableId)) {
                Set<String> allTablesByRelations = getAllTablesByRelations(tableId);
                Set<String> allDirectBaseAndParentsTables = getAllDirectBaseAndParentsTables(tableId);
                CollectionUtils.putAllIfNotNull(relatedTables, allTablesByRelations);
                CollectionUtils.putAllIfNotNull(relatedTables, allDirectBaseAndParentsTables);
                if (CollectionUtils.isNotEmpty(relatedTables)) {
                    tableContextMap.put(tableId, CorrelationInfo.create(relatedTables));
                }
            }
        }
        // Each round returns a deferred step instead of calling itself directly. The chain runs
        // when get calls invoke.
        return TailInvoke.call(() -> recursion(relatedTables));
    }

    private Set<String> getAllTablesByRelations(String tableId) {
        List<Relation> relationsByTableId = RelationUtils.getDirectRelationsByTableId(tableId, relations);
        Set<String> result = new HashSet<>();
        relationsByTableId.forEach(relation -> {
            String primaryTableId = relation.getPrimaryTableId();
            String attachedTableId = relation.getAttachedTableId();
            result.add(primaryTableId);
            result.add(attachedTableId);
        });
        // Both ends of each direct relation are collected and the table itself is removed. A
        // relation P–A queried for A gives {P}.
        result.remove(tableId);
        return result;
    }

    private Set<String> getAllDirectBaseAndParentsTables(String tableId) {
        Set<String> allDirectBaseAndParentTables = new HashSet<>();
        // Tables missing from either map add nothing, because null lookups are skipped.
        CollectionUtils.putAllIfNotNull(allDirectBaseAndParentTables, tableDependencyWrapperInfo.getTableFatherIdsMap().get(tableId));
        CollectionUtils.putAllIfNotNull(allDirectBaseAndParentTables, tableDependencyWrapperInfo.getTableSonIdsMap().get(tableId));
        return allDirectBaseAndParentTables;
    }
}
