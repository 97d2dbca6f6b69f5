/*
 * Wraps one RelationConfiguration and derives path views from it on demand. RelationUtils builds
 * the full path map from the relations on the first getAllRelatePath call, and the map is then
 * cached. Every other path view starts from a copy of that cache and filters it, removing the
 * stored unused paths per table pair by RelationPath equality. The cache never refreshes, so the
 * wrapped relations must not change after the first path query; RelationConfigUpdater builds a new
 * wrapper for each change instead.
 */
package com.solberix.spider.common.api.structure.relation;

import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Read view over a stored RelationConfiguration. The paths are derived from the relations the
 * first time they are asked for:
 * all paths (every start and end table), multi paths (pairs joined by more than one path), unused
 * paths (the multi paths the user left out) and usable paths (all paths without the unused ones).
 */
public class RelationConfigWrapper {
    private final RelationConfiguration storageConfig;
    /**
     * Lazily built full path map. It is volatile so that other threads see the double-checked
     * build below as a whole.
     */
    private volatile Map<PathInfo, List<RelationPath>> allRelatePath;

    public RelationConfigWrapper() {
        this(new RelationConfiguration());
    }

    public RelationConfigWrapper(RelationConfiguration storageConfig) {
        // A null setting becomes an empty one, so the getters below never return null.
        this.storageConfig = storageConfig == null ? new RelationConfiguration() : storageConfig;
    }

    public RelationConfiguration getStorageConfig() {
        return storageConfig;
    }

    public List<Relation> getRelations() {
        return storageConfig.getRelations();
    }

    public Set<String> getMemoryAttachTableIDs() {
        return storageConfig.getAttachTableIds();
    }

    public Map<PathInfo, List<RelationPath>> getUnusedMultipath() {
        return storageConfig.getMultiUnusedPath();
    }

    /**
     * @return every path between two tables, by start and end table
     */
    public Map<PathInfo, List<RelationPath>> getAllRelatePath() {
        if (allRelatePath == null) {
            synchronized (this) {
                if (allRelatePath == null) {
                    allRelatePath = RelationUtils.createOverallPath(getRelations());
                }
            }
        }
        // Returns a copy of the map and of each list, so callers can edit them without touching
        // the cache. The RelationPath objects themselves are shared.
        return copy(allRelatePath);
    }

    /**
     * @return the pairs of tables joined by more than one path, with all their paths
     */
    public Map<PathInfo, List<RelationPath>> getMultiAllPath() {
        Map<PathInfo, List<RelationPath>> result = new HashMap<PathInfo, List<RelationPath>>();
        for (Map.Entry<PathInfo, List<RelationPath>> entry : getAllRelatePath().entrySet()) {
            // Example: if A reaches C both by A->B->C and by A->D->C, pair (A,C) has two paths and
            // is kept. A pair with one path is skipped.
            if (entry.getValue().size() > 1) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * @return the chosen paths of the multi paths: all their paths but the unused ones
     */
    public Map<PathInfo, List<RelationPath>> getMultipath() {
        Map<PathInfo, List<RelationPath>> result = new HashMap<PathInfo, List<RelationPath>>();
        for (Map.Entry<PathInfo, List<RelationPath>> entry : getMultiAllPath().entrySet()) {
            // Pairs whose every path is unused stay in with an empty list here, unlike
            // getAllUsableRelatePath, which drops them.
            result.put(entry.getKey(), removeUnused(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    /**
     * @return every path but the unused ones; pairs left with no path are dropped
     */
    public Map<PathInfo, List<RelationPath>> getAllUsableRelatePath() {
        Map<PathInfo, List<RelationPath>> result = new HashMap<PathInfo, List<RelationPath>>();
        for (Map.Entry<PathInfo, List<RelationPath>> entry : getAllRelatePath().entrySet()) {
            List<RelationPath> usable = removeUnused(entry.getKey(), entry.getValue());
            if (!usable.isEmpty()) {
                result.put(entry.getKey(), usable);
            }
        }
        return result;
    }

    /**
     * @return the usable paths starting at the table
     */
    public Map<PathInfo, List<RelationPath>> getUsableStartRelatePath(String tableId) {
        Map<PathInfo, List<RelationPath>> result = new HashMap<PathInfo, List<RelationPath>>();
        for (Map.Entry<PathInfo, List<RelationPath>> entry : getAllUsableRelatePath().entrySet()) {
            // Rebuilds and scans the whole usable map on each call; a null tableId gives an empty
            // result.
            if (tableId != null && tableId.equals(entry.getKey().getPathStart())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public List<RelationPath> getRelationsBetweenTwoTables(String start, String end, PathVisitor visitor) {
        // Passes only the usable paths, so unused ones are left out of the search.
        return RelationUtils.traversePathBetweenTwoTables(getAllUsableRelatePath(), start, end, visitor);
    }

    /**
     * @return the relations whose primary table is the table
     */
    public List<Relation> getDownRelationsByTableId(String tableId) {
        // Counts only the primary side, unlike RelationConfigUpdater.updateNtoOneRelation, which
        // also treats the attached end of a one-to-one relation as down.
        List<Relation> result = new ArrayList<Relation>();
        for (Relation relation : getRelations()) {
            if (relation != null && tableId != null && tableId.equals(relation.getPrimaryTableId())) {
                result.add(relation);
            }
        }
        return result;
    }

    /**
     * @return the relations whose attached table is the table
     */
    public List<Relation> getUpRelationsByTableId(String tableId) {
        List<Relation> result = new ArrayList<Relation>();
        for (Relation relation : getRelations()) {
            if (relation != null && tableId != null && tableId.equals(relation.getAttachedTableId())) {
                result.add(relation);
            }
        }
        return result;
    }

    /**
     * @return the tables in any relation
     */
    public Set<String> getAllTables() {
        Set<String> tables = new HashSet<String>();
        for (Relation relation : getRelations()) {
            if (relation != null) {
                tables.add(relation.getPrimaryTableId());
                // Null table ids are added as they are, so the set can hold a null entry.
                tables.add(relation.getAttachedTableId());
            }
        }
        return tables;
    }

    /**
     * Copies the list first, so the cached lists are never edited. removeAll drops every path
     * equal to an unused one.
     */
    private List<RelationPath> removeUnused(PathInfo pathInfo, List<RelationPath> paths) {
        List<RelationPath> result = new ArrayList<RelationPath>(paths);
        List<RelationPath> unused = getUnusedMultipath().get(pathInfo);
        if (unused != null) {
            result.removeAll(unused);
        }
        return result;
    }

    private static Map<PathInfo, List<RelationPath>> copy(Map<PathInfo, List<RelationPath>> map) {
        Map<PathInfo, List<RelationPath>> result = new HashMap<PathInfo, List<RelationPath>>();
        for (Map.Entry<PathInfo, List<RelationPath>> entry : map.entrySet()) {
            result.put(entry.getKey(), new ArrayList<RelationPath>(entry.getValue()));
        }
        return result;
    }
}
