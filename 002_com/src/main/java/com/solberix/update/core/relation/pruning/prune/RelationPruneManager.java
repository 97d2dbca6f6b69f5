/*
 * Process-wide store of pruning messages per relation, deduplicated by text; pruning checks add
 * messages and a later caller drains them for the relations it handles.
 */
package com.solberix.update.core.relation.pruning.prune;

import com.solberix.spider.common.api.structure.relation.Relation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum RelationPruneManager {
    INSTANCE,
    ;

    private Map<Relation, Set<String>> exceptionMap = new ConcurrentHashMap<>();

    public void addDistinctException(Relation relation, String message) {
        // Creates the set on a relation's first message; identical messages collapse into one
        // entry.
        Set<String> exceptionList = exceptionMap.getOrDefault(relation, new HashSet<>());
        exceptionList.add(message);
        exceptionMap.put(relation, exceptionList);
    }

    /**
     * Returns a copy of each requested relation's messages, or an empty set when none were
     * recorded, and removes them so a later call sees nothing.
     */
    public Map<Relation, Set<String>> getDistinctExceptionAndRemove(List<Relation> relations) {
        Map<Relation, Set<String>> resultMap = new HashMap<>();
        for (Relation relation : relations) {
            resultMap.put(relation, new HashSet<>(exceptionMap.getOrDefault(relation, new HashSet<>())));
            exceptionMap.remove(relation);

        }
        return resultMap;
    }

    public void clear() {
        exceptionMap.clear();
    }
}
