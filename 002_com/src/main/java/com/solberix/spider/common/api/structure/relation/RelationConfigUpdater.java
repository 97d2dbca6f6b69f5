/*
 * Copies a stored relation setting into private mutable collections, applies a chain of edits to
 * them and snapshots the result as a new RelationConfigWrapper. Each edit method changes the same
 * copy and returns this, so the calls apply in the order they are made. For example, deleteTable
 * after updateMultipathSetting also prunes the paths just set, while the reverse order can bring
 * back paths through the deleted table. getConfigWrapper copies again, so it can be called several
 * times, and later edits do not reach wrappers already returned.
 */
package com.solberix.spider.common.api.structure.relation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Applies changes to a copy of a relation setting; getConfigWrapper returns the result. The
 * given wrapper is never changed.
 */
public class RelationConfigUpdater {
    private final List<Relation> relations;
    private final Set<String> attachTableIds;
    private Map<PathInfo, List<RelationPath>> multiUnusedPath;

    private RelationConfigUpdater(RelationConfigWrapper wrapper) {
        // A null wrapper starts the builder from an empty setting.
        RelationConfiguration storage = wrapper == null ? new RelationConfiguration() : wrapper.getStorageConfig();
        this.relations = new ArrayList<Relation>(storage.getRelations());
        this.attachTableIds = new HashSet<String>(storage.getAttachTableIds());
        this.multiUnusedPath = copy(storage.getMultiUnusedPath());
    }

    public static RelationConfigUpdater create(RelationConfigWrapper wrapper) {
        return new RelationConfigUpdater(wrapper);
    }

    /**
     * Removes the table: its relations, its attach id and every unused path through it.
     */
    public RelationConfigUpdater deleteTable(String tableId) {
        // Null relations are dropped here as well, along with every relation that names the table
        // on either side.
        relations.removeIf(relation -> relation == null || involves(relation, tableId));
        attachTableIds.remove(tableId);
        // Rebuilds each pair's list without the paths through the table. A path that starts or
        // ends at the table has it in tableIds, so such pairs lose every path. For example,
        // deleting B turns unused paths [A,B,C] and [A,D,C] into [A,D,C], while deleting C empties
        // the pair and removes it. Null lists and null paths are dropped too.
        Iterator<Map.Entry<PathInfo, List<RelationPath>>> iterator = multiUnusedPath.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<PathInfo, List<RelationPath>> entry = iterator.next();
            List<RelationPath> kept = new ArrayList<RelationPath>();
            if (entry.getValue() != null) {
                for (RelationPath path : entry.getValue()) {
                    if (path != null && !path.getTableIds().contains(tableId)) {
                        kept.add(path);
                    }
                }
            }
            if (kept.isEmpty()) {
                iterator.remove();
            } else {
                entry.setValue(kept);
            }
        }
        return this;
    }

    public RelationConfigUpdater deleteTables(Collection<String> tableIds) {
        if (tableIds != null) {
            for (String tableId : tableIds) {
                deleteTable(tableId);
            }
        }
        return this;
    }

    public RelationConfigUpdater deleteRelations(Collection<Relation> toDelete) {
        if (toDelete != null) {
            // removeAll matches by equals, so every copy of an equal relation is removed, not just
            // one.
            relations.removeAll(toDelete);
        }
        return this;
    }

    /**
     * Replaces the relations of which the table is the primary table with the given ones; given relations
     * already held are kept once.
     */
    public RelationConfigUpdater updateRelation(String tableId, List<Relation> tableRelations) {
        // A null tableId removes only null relations, so the given list is simply added. Relations
        // where the table is only the attached side are untouched.
        relations.removeIf(relation -> relation == null || (tableId != null && tableId.equals(relation.getPrimaryTableId())));
        addAll(tableRelations);
        return this;
    }

    public RelationConfigUpdater updateRelations(Map<String, List<Relation>> relationsMap) {
        if (relationsMap != null) {
            for (Map.Entry<String, List<Relation>> entry : relationsMap.entrySet()) {
                updateRelation(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * Replaces the relations going down from the table (the table is primary, or the attached
     * side of a one-to-one relation) with the given ones.
     */
    public RelationConfigUpdater updateNtoOneRelation(String tableId, List<Relation> downRelations) {
        // Unlike updateRelation, this also removes one-to-one relations where the table is the
        // attached side. For table B, both B->C and a one-to-one A-B with A as primary are
        // removed, but a plain A->B stays.
        relations.removeIf(relation -> relation == null || isDown(relation, tableId));
        addAll(downRelations);
        return this;
    }

    public RelationConfigUpdater updateMassNToOneRelation(Map<String, List<Relation>> relationsMap) {
        if (relationsMap != null) {
            for (Map.Entry<String, List<Relation>> entry : relationsMap.entrySet()) {
                updateNtoOneRelation(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    /**
     * Sets the unused paths of the given table pairs; other pairs keep theirs. A pair given with
     * no path has none left unused.
     */
    public RelationConfigUpdater updateMultipathSetting(Map<PathInfo, List<RelationPath>> pathMap) {
        if (pathMap != null) {
            for (Map.Entry<PathInfo, List<RelationPath>> entry : pathMap.entrySet()) {
                // A null or empty list clears the pair. A non-empty one is copied, so later
                // changes to the caller's list do not reach this builder.
                if (entry.getValue() == null || entry.getValue().isEmpty()) {
                    multiUnusedPath.remove(entry.getKey());
                } else {
                    multiUnusedPath.put(entry.getKey(), new ArrayList<RelationPath>(entry.getValue()));
                }
            }
        }
        return this;
    }

    /**
     * Replaces all unused paths with the given ones.
     */
    public RelationConfigUpdater setMultipathSetting(Map<PathInfo, List<RelationPath>> pathMap) {
        // Starts from a fresh map, so pairs not in pathMap lose their unused paths, and a null
        // pathMap leaves none at all.
        multiUnusedPath = new HashMap<PathInfo, List<RelationPath>>();
        return updateMultipathSetting(pathMap);
    }

    public RelationConfigUpdater setAttachTableIds(Collection<String> ids) {
        attachTableIds.clear();
        if (ids != null) {
            attachTableIds.addAll(ids);
        }
        return this;
    }

    public RelationConfigWrapper getConfigWrapper() {
        return new RelationConfigWrapper(new RelationConfiguration(new ArrayList<Relation>(relations),
                new HashSet<String>(attachTableIds), copy(multiUnusedPath)));
    }

    /**
     * Appends in the given order, skipping nulls and relations already present by equals,
     * including repeats inside toAdd itself.
     */
    private void addAll(List<Relation> toAdd) {
        if (toAdd == null) {
            return;
        }
        for (Relation relation : toAdd) {
            if (relation != null && !relations.contains(relation)) {
                relations.add(relation);
            }
        }
    }

    private static boolean involves(Relation relation, String tableId) {
        return tableId != null && (tableId.equals(relation.getPrimaryTableId()) || tableId.equals(relation.getAttachedTableId()));
    }

    /**
     * True when the relation leaves the table downwards: the table is primary, or it is the
     * attached end of a one-to-one relation. A null tableId matches nothing.
     */
    private static boolean isDown(Relation relation, String tableId) {
        return tableId != null && (tableId.equals(relation.getPrimaryTableId())
                || (relation.isOneToOne() && tableId.equals(relation.getAttachedTableId())));
    }

    /**
     * Copies the map and each list, keeping null lists as null; deleteTable later drops such
     * pairs.
     */
    private static Map<PathInfo, List<RelationPath>> copy(Map<PathInfo, List<RelationPath>> map) {
        Map<PathInfo, List<RelationPath>> result = new HashMap<PathInfo, List<RelationPath>>();
        if (map != null) {
            for (Map.Entry<PathInfo, List<RelationPath>> entry : map.entrySet()) {
                result.put(entry.getKey(), entry.getValue() == null ? null : new ArrayList<RelationPath>(entry.getValue()));
            }
        }
        return result;
    }
}
