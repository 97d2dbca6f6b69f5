/*
 * Checks a candidate path from a start table to an end table against the configured multi-path
 * choices.
 */
package com.solberix.update.core.relation.utils;

import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.CollectionUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class RelationTreeUtils {


    /**
     * A start and end pair with no configured paths is always legal. Otherwise only the configured
     * path with the fewest relations is compared. The candidate is legal when that path's table
     * ids include every table in path and its relations include every relation in pathRelation.
     * For example, with configured paths of 3 relations and 1 relation, the candidate is checked
     * against the 1-relation path only.
     */
    public static boolean isCustomPathLegal(String start, String end, List<String> path, List<Relation> pathRelation, RelationConfigWrapper relationConfiguration) {
        Map<PathInfo, List<RelationPath>> usedmultipath = relationConfiguration.getMultipath();

        PathInfo selectPathInfo = new PathInfo(start, end);
        List<RelationPath> relationPaths = usedmultipath.get(selectPathInfo);
        if (CollectionUtils.isEmpty(relationPaths)) {
            return true;
        } else {
            Optional<RelationPath> relationPathOpt = findPath(start, end, usedmultipath);
            return relationPathOpt
                    .filter(relationPath -> isRelationPathEquals(relationPath, path, pathRelation))
                    .isPresent();
        }
    }

    /**
     * These are subset checks only: order is ignored, and extra entries in the configured path do
     * not matter.
     */
    private static boolean isRelationPathEquals(RelationPath relationPath, List<String> path, List<Relation> pathRelation) {
        boolean containsAll = relationPath.getTableIds().containsAll(path);
        boolean relationContainsAll = relationPath.getPath().containsAll(pathRelation);
        return containsAll && relationContainsAll;
    }

    private static Optional<RelationPath> findPath(String rootId, String end, Map<PathInfo, List<RelationPath>> multipath) {
        List<RelationPath> allPath = multipath.getOrDefault(new PathInfo(rootId, end), Collections.emptyList());
        // On a tie in size, min keeps the path that comes first in list order.
        return allPath.stream().min(Comparator.comparingInt(o -> o.getPath().size()));
    }

}
