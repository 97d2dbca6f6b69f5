/*
 * Collects every descendant of a table with a depth-first walk over a map from each table to its
 * direct children. The walk runs once over the ordinary table configuration and once over the
 * analysis configuration, and the two result sets are merged. During the walk, a list holds the
 * current path from the starting table. A table that reappears on its own path is treated as a
 * cycle and raises an error naming that table's display name.
 */
package com.solberix.burger.impl.helper;

import com.solberix.burger.impl.helper.consanguinity.TableDependencyHelper;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * traverse the table dependency tree to collect all child tables
 *
 */
public class ChildTableCheckHelper {
    public Set<String> getAllChildTableIds(String tableId) {
        // A null or empty id returns an empty set without touching the configuration.
        if (StringUtils.isEmpty(tableId)) {
            return new HashSet<>();
        }
        Set<String> commonChildTableIds = new HashSet<>();
        Set<String> analysisChildTableIds = new HashSet<>();
        // Each child map is rebuilt from the current configuration on every call, and each walk
        // starts with its own empty path list.
        getChildTableIds(commonChildTableIds, new ArrayList<>(), tableId, new TableDependencyHelper().getAllEntryInfoDirectSonIds(ConfManager.tables().getEntryInfoMap().values()));
        getChildTableIds(analysisChildTableIds, new ArrayList<>(), tableId, new TableDependencyHelper().getAllEntryInfoDirectSonIds(ConfManager.tables().getEntryInfoMapForAnalysis().values()));
        commonChildTableIds.addAll(analysisChildTableIds);
        return commonChildTableIds;
    }

    /**
     * 递归的DFS;
     *
     * @param result         子表入边
     * @param currentVisited 已经访问了的点
     * @param tableId        当前节点
     * @param childIdsMap    子节点map
     */
    public void getChildTableIds(Set<String> result, List<String> currentVisited, String tableId, Map<String, Set<String>> childIdsMap) {
        // currentVisited holds only the ancestors on the current path, so a table reached through
        // two separate branches is fine; only a true loop fails, e.g. A→B, B→C, C→A gives path
        // [A,B,C] and then A again.
        if (currentVisited.contains(tableId)) {
            throw new RuntimeEngineException("table " + ConfManager.tables().getTableTransferName(ConfManager.table(tableId).getTableName()) + " has wrong child!");
        }
        // A table with no entry in the map is a leaf and contributes nothing.
        if (false == childIdsMap.containsKey(tableId)) {
            return;
        }
        currentVisited.add(tableId);
        Set<String> currentChildTableIds = childIdsMap.get(tableId);
        for (String currentChildTableId : currentChildTableIds) {
            // Children already collected are skipped, so a shared descendant is walked only once
            // per result set.
            if (result.contains(currentChildTableId)) {
                continue;
            }
            getChildTableIds(result, currentVisited, currentChildTableId, childIdsMap);
            // A child is added only after its own subtree is finished, so descendants enter the
            // result before their parent.
            result.add(currentChildTableId);
        }
        // Pops tableId, which is the last element because every call that pushes also pops before
        // returning.
        currentVisited.remove(currentVisited.size() - 1);
    }
}
