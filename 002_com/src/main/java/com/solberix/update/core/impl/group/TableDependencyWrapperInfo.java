/*
 * Holds two maps of table dependencies: each table's parent ids and each table's child ids. It
 * gives the direct links to grouping code and can walk the child links to collect every
 * descendant, optionally only through tables a predicate accepts. A visited set held along the
 * current path keeps cycles from looping forever.
 */
package com.solberix.update.core.impl.group;

import com.solberix.common.impl.helper.consanguinity.AllChildTableKeyCalculator;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class TableDependencyWrapperInfo {
    /**
     * key:tableId
     * value:父表id集合
     */
    private Map<String, Set<String>> tableFatherIdsMap;
    /**
     * key:tableId
     * value:子表id集合
     */
    private Map<String, Set<String>> tableSonIdsMap;

    public TableDependencyWrapperInfo(Map<String, Set<String>> tableFatherIdsMap, Map<String, Set<String>> tableSonIdsMap) {
        this.tableFatherIdsMap = tableFatherIdsMap;
        this.tableSonIdsMap = tableSonIdsMap;
    }

    public static TableDependencyWrapperInfo create(Map<String, Set<String>> tableFatherIdsMap) {
        // Only the father map is supplied here. The son map is computed from it by
        // AllChildTableKeyCalculator.
        return new TableDependencyWrapperInfo(tableFatherIdsMap, AllChildTableKeyCalculator.getReverseSonMap(tableFatherIdsMap));
    }

    public Map<String, Set<String>> getTableFatherIdsMap() {
        return tableFatherIdsMap;
    }

    public Map<String, Set<String>> getTableSonIdsMap() {
        return tableSonIdsMap;
    }

    /**
     * 获取所有子表
     *
     * @param key tableId
     * @return childIds
     */
    public Set<String> getAllChildTableKeys(String key) {
        Set<String> result = new HashSet<>();
        // A table with no children gives an empty set. The table itself is added only if a cycle
        // leads back to it.
        Set<String> sonIds = tableSonIdsMap.getOrDefault(key, Collections.emptySet());
        sonIds.forEach(sonId -> {
            // Each direct child starts with a fresh visited set. A table reachable from two
            // children is walked twice, but the result set keeps it once.
            recursiveChildTables(result, sonId, new HashSet<>(), id -> true);
        });
        return result;
    }

    /**
     * 获取所有满足条件的子表
     *
     * @param key              tableId
     * @param tableIdPredicate 过滤条件
     * @return childIds
     */
    public Set<String> getAllChildTableKeys(String key, Predicate<String> tableIdPredicate) {
        Set<String> result = new HashSet<>();
        Set<String> sonIds = tableSonIdsMap.getOrDefault(key, Collections.emptySet());
        sonIds.forEach(sonId -> {
            // With sons A→{B} and B→{C, D}, a predicate rejecting C gives {B, D} for A. A
            // predicate rejecting B gives an empty set, because B's subtree is never entered.
            recursiveChildTables(result, sonId, new HashSet<>(), tableIdPredicate);
        });
        return result;
    }

    /**
     * 递归查找满足条件的所有子表
     *
     * @param result           保存结果
     * @param currentTableId   当前表
     * @param visited          已执行的表
     * @param tableIdPredicate 过滤条件
     */
    private void recursiveChildTables(Set<String> result, String currentTableId, Set<String> visited, Predicate<String> tableIdPredicate) {
        try {
            // visited holds only the tables on the current path, which stops a cycle such as
            // B→C→B.
            if (!visited.contains(currentTableId)) {
                visited.add(currentTableId);
                // A table the predicate rejects is not added, and its children are not explored
                // through it.
                if (tableIdPredicate.test(currentTableId)) {
                    result.add(currentTableId);
                    Set<String> currentTableSons = tableSonIdsMap.get(currentTableId);
                    if (CollectionUtils.isNotEmpty(currentTableSons)) {
                        currentTableSons.forEach(sonId -> {
                            recursiveChildTables(result, sonId, visited, tableIdPredicate);
                        });
                    }
                }
                // Taking the table off the path lets it be reached again through another branch.
                // Only real cycles are cut off.
                visited.remove(currentTableId);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "recursiveChildTables error");
        }
    }
}
