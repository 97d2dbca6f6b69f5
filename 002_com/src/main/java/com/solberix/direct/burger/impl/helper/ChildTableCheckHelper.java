/*
 * Collects every descendant table id of a given table by walking the parent-to-child map built by
 * TableDependencyHelper. getAllChildTableIds runs the walk twice, once over the regular entry
 * infos and once over the analysis entry infos, then merges both sets. getChildTableIds is a
 * depth-first recursion that keeps the current path to detect loops and uses the result set to
 * skip tables already reached.
 */
package com.solberix.direct.burger.impl.helper;

import com.solberix.direct.burger.impl.helper.consanguinity.TableDependencyHelper;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChildTableCheckHelper {
    /**
     * A null or empty id gives an empty mutable set rather than an exception.
     */
    public Set<String> getAllChildTableIds(String id) {
        if (StringUtils.isEmpty(id)) {
            return new HashSet<>();
        }
        Set<String> commonChildTableIds = new HashSet<>();
        Set<String> analysisChildTableIds = new HashSet<>();
        // Each walk gets its own fresh path list and result set; a table reached in both graphs
        // appears once after the merge.
        getChildTableIds(commonChildTableIds, new ArrayList<>(), id, new TableDependencyHelper().getAllEntryInfoDirectSonIds(ConfManager.tables().getEntryInfoMap().values()));
        getChildTableIds(analysisChildTableIds, new ArrayList<>(), id, new TableDependencyHelper().getAllEntryInfoDirectSonIds(ConfManager.tables().getEntryInfoMapForAnalysis().values()));
        commonChildTableIds.addAll(analysisChildTableIds);
        return commonChildTableIds;
    }

    /**
     * childTableIds is filled in place and is the result; sourceIds holds the path from the start
     * id down to currentId and must be empty on the first call.
     */
    public void getChildTableIds(Set<String> childTableIds, List<String> sourceIds, String currentId, Map<String, Set<String>> childIdsMap) {
        // An id already on the path means the map has a loop, such as A to B to A, which would
        // otherwise recurse forever.
        if (sourceIds.contains(currentId)) {
            throw new RuntimeEngineException("table " + ConfManager.tables().getTableTransferName(ConfManager.table(currentId).getTableName()) + " has wrong child!");
        }
        // A leaf table has no map entry, so its branch ends before it is pushed onto the path.
        if (!childIdsMap.containsKey(currentId)) {
            return;
        }
        sourceIds.add(currentId);
        Set<String> currentChildTableIds = childIdsMap.get(currentId);
        for (String id : currentChildTableIds) {
            if (childTableIds.contains(id)) {
                continue;
            }
            getChildTableIds(childTableIds, sourceIds, id, childIdsMap);
            // A child is added only after its own subtree, so a descendant shared by two parents
            // is walked once.
            childTableIds.add(id);
        }
        // Pops currentId so that sibling branches are not mistaken for loops.
        sourceIds.remove(sourceIds.size() - 1);
    }
}
