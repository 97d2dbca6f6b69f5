/*
 * Chooses one relation path from a root table to each table in a list. All paths between the pair
 * come from the config through an AllPathVisitor, any path touching a table the filter rejects is
 * dropped, and RelationUtils picks the shortest of those left. The result keeps the order of the
 * given table ids.
 */
package com.solberix.spider.common.api.structure.relation.helper;

import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.visitor.AllPathVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Picks the relation paths from a root table to other tables.
 */
public class RelationPathSelectUtils {

    /**
     * For each table (the root itself excepted) the shortest usable path from the root whose
     * tables all pass the filter. Tables with no such path are left out.
     */
    public static List<RelationPath> selectFromRoot(String rootTableId, List<String> tableIds,
                                                    RelationConfigWrapper config, Predicate<String> tableFilter) {
        List<RelationPath> result = new ArrayList<RelationPath>();
        // A null list yields an empty, mutable result rather than null.
        if (tableIds == null) {
            return result;
        }
        for (String tableId : tableIds) {
            // Null ids and the root itself are skipped; an id listed twice is looked up twice.
            if (tableId == null || tableId.equals(rootTableId)) {
                continue;
            }
            List<RelationPath> candidates = new ArrayList<RelationPath>();
            for (RelationPath path : config.getRelationsBetweenTwoTables(rootTableId, tableId, new AllPathVisitor())) {
                // The filter runs on every table id of the path, the root and the target included,
                // so if the filter rejects the root, every path fails.
                if (path != null && path.getTableIds().stream().allMatch(tableFilter)) {
                    candidates.add(path);
                }
            }
            Optional<RelationPath> shortest = RelationUtils.getShortestPath(candidates);
            // A table adds a path only when the Optional holds one.
            shortest.ifPresent(result::add);
        }
        return result;
    }
}
