/*
 * Static helpers over Relation edges, each running from a primary table to an attached table. Some
 * select edges by table, either directly, through connections in both directions, or by following
 * one direction only; others index edges by their primary or attached table. createOverallPath
 * runs a depth-first search over getPrimaryToAttachMap and records every path with no repeated
 * table, keyed by a PathInfo of start and end. hidePath keeps from such a map only the paths that
 * contain no other recorded path, and traversePathBetweenTwoTables hands the paths for one pair to
 * a PathVisitor. deleteCircle and containAnCircle inspect a path's table ID sequence.
 */
package com.solberix.spider.common.api.structure.relation.helper;

import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.PathVisitor;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class RelationUtils {

    /**
     * 获取两表之间的直接关联
     */
    public static List<Relation> getDirectRelationsBetweenTwoTables(String primaryTableId, String attachedTableId, List<Relation> relations) {
        List<Relation> result = new ArrayList<Relation>();
        for (Relation relation : relations) {
            if (CompareUtils.isEqual(primaryTableId, relation.getPrimaryTableId()) && CompareUtils.isEqual(attachedTableId, relation.getAttachedTableId())) {
                result.add(relation);
            }
        }
        return result;
    }

    /**
     * 获取与该表关联的直接关联
     */
    public static List<Relation> getDirectRelationsByTableId(String tableId, List<Relation> relations) {
        List<Relation> result = new ArrayList<Relation>();
        for (Relation relation : relations) {
            // A relation matches if either end is the table, so a self relation is added once.
            if (CompareUtils.isEqual(tableId, relation.getAttachedTableId()) || CompareUtils.isEqual(tableId, relation.getPrimaryTableId())) {
                result.add(relation);
            }
        }
        return result;
    }


    /**
     * 获取与该表相关的所有关联
     */
    public static List<Relation> getRelatedRelationsToTableId(String tableId, List<Relation> relations) {
        return getRelatedRelationsToTableId(tableId, relations, new HashMap<>());
    }

    /**
     * searchedRelations works as the visited set: a table is entered before its neighbours are
     * followed, so cycles end the recursion. Edges are followed in both directions, so the result
     * is every relation connected to the table. The HashSet merges duplicates through Relation
     * equality, and the list order is not fixed.
     */
    private static List<Relation> getRelatedRelationsToTableId(String tableId, List<Relation> relations, Map<String, List<Relation>> searchedRelations) {
        List<Relation> directRelationsByTableId = getDirectRelationsByTableId(tableId, relations);
        Set<Relation> all = new HashSet<>(directRelationsByTableId);
        searchedRelations.put(tableId, directRelationsByTableId);
        for (Relation relation : directRelationsByTableId) {
            String attachedTableId = relation.getAttachedTableId();
            if (!searchedRelations.containsKey(attachedTableId)) {
                all.addAll(getRelatedRelationsToTableId(attachedTableId, relations, searchedRelations));
            }
            String primaryTableId = relation.getPrimaryTableId();
            if (!searchedRelations.containsKey(primaryTableId)) {
                all.addAll(getRelatedRelationsToTableId(primaryTableId, relations, searchedRelations));
            }
        }
        return new ArrayList<>(all);
    }

    /**
     * 获取所有可以跑的关联
     */
    public static List<Relation> getPassableRelationsByTableId(String tableId, List<Relation> relations) {
        // The upward walk (attached to primary) and the downward walk (primary to attached) each
        // use their own visited map, and their lists are concatenated without merging.
        List<Relation> result = getAttachedRelationsByTableId(tableId, RelationUtils.getAttachToPrimaryMap(relations), new HashMap<>());
        result.addAll(getPrimaryRelationsByTableId(tableId, RelationUtils.getPrimaryToAttachMap(relations), new HashMap<>()));
        return result;
    }

    private static List<Relation> getPrimaryRelationsByTableId(String tableId, Map<String, List<Relation>> primaryRelationMap, Map<String, List<Relation>> searchedRelations) {
        // A table that is primary in no relation yields an empty list and ends that branch.
        List<Relation> primaryRelations = primaryRelationMap.getOrDefault(tableId, new ArrayList<>());
        Set<Relation> all = new HashSet<>(primaryRelations);
        searchedRelations.put(tableId, primaryRelations);
        for (Relation relation : primaryRelations) {
            String attachedTableId = relation.getAttachedTableId();
            if (!searchedRelations.containsKey(attachedTableId)) {
                all.addAll(getPrimaryRelationsByTableId(attachedTableId, primaryRelationMap, searchedRelations));
            }
        }
        return new ArrayList<>(all);
    }

    private static List<Relation> getAttachedRelationsByTableId(String tableId, Map<String, List<Relation>> attachedRelationMap, Map<String, List<Relation>> searchedRelations) {
        // This mirrors the primary walk, keyed by attached table and climbing to each relation's
        // primary table.
        List<Relation> attachedRelations = attachedRelationMap.getOrDefault(tableId, new ArrayList<>());
        Set<Relation> all = new HashSet<>(attachedRelations);
        searchedRelations.put(tableId, attachedRelations);
        for (Relation relation : attachedRelations) {
            String primaryTableId = relation.getPrimaryTableId();
            if (!searchedRelations.containsKey(primaryTableId)) {
                all.addAll(getAttachedRelationsByTableId(primaryTableId, attachedRelationMap, searchedRelations));
            }
        }
        return new ArrayList<>(all);
    }


    public static Optional<RelationPath> getShortestPath(List<RelationPath> configedMultipath) {
        if (CollectionUtils.isNotEmpty(configedMultipath)) {
            RelationPath shortestPath = configedMultipath.get(0);
            // Only a strictly shorter length replaces the current choice, so on ties the earliest
            // path wins; an empty input gives Optional.empty().
            for (int i = 1; i < configedMultipath.size(); i++) {
                int min = shortestPath.getLength();
                int current = configedMultipath.get(i).getLength();
                if (current < min) {
                    shortestPath = configedMultipath.get(i);
                }
            }
            return Optional.of(shortestPath);
        }
        return Optional.empty();
    }

    public static Set<String> getTableIdsInRelations(List<Relation> relations) {
        Set<String> tableIds = new HashSet<>();
        for (Relation relation : relations) {
            tableIds.add(relation.getPrimaryTableId());
            tableIds.add(relation.getAttachedTableId());
        }
        return tableIds;
    }

    /**
     * 去掉环路
     */
    public static RelationPath deleteCircle(RelationPath path) {
        if (null == path || !CollectionUtils.isNotEmpty(path.getPath())) {
            return path;
        }
        List<Relation> relations = path.getPath();
        List<String> tableIds = path.getTableIds();
        // indexOf returns the first occurrence, so the first i where it is smaller than i is the
        // first repeated table.
        for (int i = 0; i < tableIds.size(); i++) {
            String tableId = tableIds.get(i);
            int firstIndex = tableIds.indexOf(tableId);
            if (firstIndex < i) {
                // Relations from firstIndex up to but not including i are dropped. With table IDs
                // [A, B, C, B, D], the first repeat is at 3 and its first index is 1, so relations
                // 1 and 2 go. The new path carries only the relation list, and the recursion
                // repeats until no table appears twice.
                List<Relation> newRelations = excludeCircleFromRelations(relations, firstIndex, i);
                RelationPath newPath = new RelationPath();
                newPath.setPath(newRelations);
                return deleteCircle(newPath);
            }
        }
        return path;
    }

    private static List<Relation> excludeCircleFromRelations(List<Relation> relations, int from, int to) {
        List<Relation> result = new ArrayList<>();
        for (int i = 0; i < relations.size(); i++) {
            if (i < from || i >= to) {
                result.add(relations.get(i));
            }
        }
        return result;
    }

    /**
     * 是否存在环路, 如果tableIds转set与原set长度不一致
     */
    public static boolean containAnCircle(RelationPath path) {
        // A repeat shrinks the set: [A, B, A] has size 3 but its set has size 2, so it reports a
        // circle; a null path or null ID list gives false.
        return path != null && path.getTableIds() != null && !CompareUtils.isEqual(path.getTableIds().size(), new HashSet<>(path.getTableIds()).size());
    }

    public static Map<String, List<Relation>> getPrimaryToAttachMap(List<Relation> relations) {
        Map<String, List<Relation>> relationMap = new HashMap<>();
        for (Relation relation : relations) {
            String keyId = relation.getPrimaryTableId();
            // Lists keep the input order of relations within each key.
            List<Relation> relationList = relationMap.computeIfAbsent(keyId, k -> new ArrayList<>());
            relationList.add(relation);
        }
        return relationMap;
    }

    public static Map<String, List<Relation>> getAttachToPrimaryMap(List<Relation> relations) {
        Map<String, List<Relation>> relationMap = new HashMap<>();
        for (Relation relation : relations) {
            String keyId = relation.getAttachedTableId();
            List<Relation> relationList = relationMap.computeIfAbsent(keyId, k -> new ArrayList<>());
            relationList.add(relation);
        }
        return relationMap;
    }

    public static Set<String> getPrimaryTableIds(List<Relation> relations) {
        // A null list gives an empty set, and null elements are skipped.
        return null == relations ? Collections.emptySet() : relations.stream().filter(Objects::nonNull).map(Relation::getPrimaryTableId).collect(Collectors.toSet());
    }

    public static Set<String> getAttachTableIds(List<Relation> relations) {
        return null == relations ? Collections.emptySet() : relations.stream().filter(Objects::nonNull).map(Relation::getAttachedTableId).collect(Collectors.toSet());
    }

    public static Map<PathInfo, List<RelationPath>> createOverallPath(List<Relation> relations) {
        Map<String, List<Relation>> primaryToAttachRelationMap = getPrimaryToAttachMap(relations);
        Map<PathInfo, List<RelationPath>> result = new HashMap<>();
        if (CollectionUtils.isNotEmptyMap(primaryToAttachRelationMap)) {
            for (String primary : primaryToAttachRelationMap.keySet()) {
                // Each start table gets a fresh path and visited list, so every search is
                // independent.
                traversePath(primary, primaryToAttachRelationMap, result, new RelationPath(), new ArrayList<>());
            }
        }
        return result;
    }

    private static void traversePath(String current, Map<String, List<Relation>> primaryToAttachRelationMap, Map<PathInfo, List<RelationPath>> result, RelationPath path, List<String> visitedTable) {
        // visitedTable holds only the tables on the current path, which excludes cycles but lets
        // other branches pass through the same table again.
        if (!visitedTable.contains(current)) {
            visitedTable.add(current);
            List<Relation> currentRelations = primaryToAttachRelationMap.get(current);
            if (CollectionUtils.isNotEmpty(currentRelations)) {
                for (Relation currentRelation : currentRelations) {
                    String attachedTableId = currentRelation.getAttachedTableId();
                    if (!visitedTable.contains(attachedTableId)) {
                        path.add(currentRelation);
                        // The path is copied into the result before descending, so every prefix is
                        // recorded. For A→B and B→C, starting at A records [A→B] under (A, B),
                        // then [A→B, B→C] under (A, C).
                        PathInfo key = new PathInfo(path.getStart(), path.getEnd());
                        List<RelationPath> relationPaths = result.computeIfAbsent(key, k -> new ArrayList<>());
                        relationPaths.add(path.copy());
                        traversePath(attachedTableId, primaryToAttachRelationMap, result, path, visitedTable);
                        // The relation is removed again after the branch returns, so the shared
                        // path is back in the state the next sibling relation expects.
                        path.removeEnd();
                    }
                }
            }
            // Path search completed in relationTable
            visitedTable.remove(visitedTable.size() - 1);
        }
    }

    public static List<RelationPath> traversePathBetweenTwoTables(Map<PathInfo, List<RelationPath>> allPathMap, String startId, String endId, PathVisitor visitor) {
        // An unknown start/end pair passes an empty list to the visitor.
        List<RelationPath> paths = allPathMap.getOrDefault(new PathInfo(startId, endId), Collections.emptyList());
        return visitor.getPaths(paths);
    }

    public static Map<PathInfo, List<RelationPath>> hidePath(Map<PathInfo, List<RelationPath>> relationPathMap) {
        Map<PathInfo, List<RelationPath>> result = new HashMap<>();
        if (CollectionUtils.isNotEmptyMap(relationPathMap)) {
            // Null paths are dropped and the rest are sorted by length, longest first, so every
            // entry after i is the same length or shorter.
            List<RelationPath> sortedPaths = relationPathMap.values()
                    .stream()
                    .flatMap(Collection::stream)
                    .filter(Objects::nonNull)
                    .sorted((o1, o2) -> Integer.compare(o2.getLength(), o1.getLength()))
                    .collect(Collectors.toList());
            for (int i = 0; i < sortedPaths.size(); i++) {
                RelationPath relationPathI = sortedPaths.get(i);
                boolean isShortest = true;
                for (int j = i + 1; j < sortedPaths.size(); j++) {
                    RelationPath relationPathJ = sortedPaths.get(j);
                    // Path i is kept only if it contains none of the later paths; paths of equal
                    // length never count as containing each other, because containment needs
                    // strictly more relations.
                    if (isPathContains(relationPathI, relationPathJ)) {
                        isShortest = false;
                        break;
                    }
                }
                if (isShortest) {
                    // Kept paths are regrouped under their own start and end, so a pair with no
                    // kept path has no key at all.
                    PathInfo pathInfo = new PathInfo(relationPathI.getStart(), relationPathI.getEnd());
                    List<RelationPath> paths = result.computeIfAbsent(pathInfo, k -> new ArrayList<>());
                    paths.add(relationPathI);
                }
            }

        }
        return result;
    }

    public static boolean isPathContains(@NotNull RelationPath longerPath, @NotNull RelationPath subPath) {
        List<Relation> longPathRelations = longerPath.getPath();
        List<Relation> subRelations = subPath.getPath();
        // Both the table ID sequence and the relation sequence must appear as a contiguous run,
        // matched by equals; for example [r0, r1, r2] contains [r1, r2] but not [r0, r2]. Empty
        // relation lists never match.
        return CollectionUtils.isNotEmpty(longPathRelations) &&
                CollectionUtils.isNotEmpty(subRelations) &&
                longPathRelations.size() > subRelations.size() &&
                Collections.indexOfSubList(longerPath.getTableIds(), subPath.getTableIds()) > -1 &&
                Collections.indexOfSubList(longPathRelations, subRelations) > -1;
    }

}
