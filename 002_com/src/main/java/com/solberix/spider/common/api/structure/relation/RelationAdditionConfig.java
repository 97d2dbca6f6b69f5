/*
 * Compares a new and an old RelationConfiguration once, in the constructor, and keeps only what
 * differs, so a store can write the change instead of the whole setting. Relations are grouped by
 * primary table on both sides, and each group is compared as a set, so list order and duplicates
 * never count as a change. Attach table ids are compared as sets and are always carried whole,
 * with a flag telling whether they changed. Unused paths are compared per table pair as lists, and
 * the result is split into pairs to write and pairs to delete.
 */
package com.solberix.spider.common.api.structure.relation;

import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The difference between a new relation setting and the stored one, in the form the store
 * writes: relations per primary table (only tables whose relations changed, an emptied table
 * with an empty set), whether the attach table ids changed, the unused paths to put and the ones
 * to remove.
 */
public class RelationAdditionConfig {
    private final Map<String, Set<Relation>> updateRelationMap = new HashMap<String, Set<Relation>>();
    private final boolean attachTableReset;
    private final Set<String> attachTableIds;
    private final Map<PathInfo, List<RelationPath>> multiUnusedUpdatePath = new HashMap<PathInfo, List<RelationPath>>();
    private final Set<PathInfo> multiUnusedRemovePath = new HashSet<PathInfo>();

    /**
     * Example: old has A:{A->B} and B:{B->C}; new has A:{A->B} and C:{C->D}. A is equal and
     * skipped. C is compared with a missing old set and is written. B, which is absent from new,
     * is written with an empty set so the store clears it.
     */
    public RelationAdditionConfig(RelationConfiguration newConfig, RelationConfiguration oldConfig) {
        Map<String, Set<Relation>> newByPrimary = byPrimary(newConfig.getRelations());
        Map<String, Set<Relation>> oldByPrimary = byPrimary(oldConfig.getRelations());
        for (Map.Entry<String, Set<Relation>> entry : newByPrimary.entrySet()) {
            if (!AssistUtils.equals(entry.getValue(), oldByPrimary.get(entry.getKey()))) {
                updateRelationMap.put(entry.getKey(), entry.getValue());
            }
        }
        for (String primary : oldByPrimary.keySet()) {
            if (!newByPrimary.containsKey(primary)) {
                updateRelationMap.put(primary, new HashSet<Relation>());
            }
        }
        this.attachTableIds = new HashSet<String>(newConfig.getAttachTableIds());
        this.attachTableReset = !AssistUtils.equals(attachTableIds, new HashSet<String>(oldConfig.getAttachTableIds()));
        Map<PathInfo, List<RelationPath>> newUnused = newConfig.getMultiUnusedPath();
        Map<PathInfo, List<RelationPath>> oldUnused = oldConfig.getMultiUnusedPath();
        // A pair whose new list is null or empty has no unused path. It is removed only if the old
        // setting had it; otherwise nothing is recorded. A non-empty list is written when it
        // differs from the old one, and order counts because lists are compared.
        for (Map.Entry<PathInfo, List<RelationPath>> entry : newUnused.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                if (oldUnused.containsKey(entry.getKey())) {
                    multiUnusedRemovePath.add(entry.getKey());
                }
            } else if (!AssistUtils.equals(entry.getValue(), oldUnused.get(entry.getKey()))) {
                multiUnusedUpdatePath.put(entry.getKey(), entry.getValue());
            }
        }
        // Pairs dropped from the new map entirely are also deleted, matching the relation loop
        // above.
        for (PathInfo pathInfo : oldUnused.keySet()) {
            if (!newUnused.containsKey(pathInfo)) {
                multiUnusedRemovePath.add(pathInfo);
            }
        }
    }

    /**
     * Groups relations by primary table id into hash sets, so RelationImpl equals and hashCode
     * decide duplicates. Null relations are skipped, and a null primary id becomes its own key.
     */
    private static Map<String, Set<Relation>> byPrimary(List<Relation> relations) {
        Map<String, Set<Relation>> result = new HashMap<String, Set<Relation>>();
        for (Relation relation : relations) {
            if (relation != null) {
                result.computeIfAbsent(relation.getPrimaryTableId(), k -> new HashSet<Relation>()).add(relation);
            }
        }
        return result;
    }

    public Map<String, Set<Relation>> getUpdateRelationMap() {
        return updateRelationMap;
    }

    public boolean isAttachTableReset() {
        return attachTableReset;
    }

    public Set<String> getAttachTableIds() {
        return attachTableIds;
    }

    public Map<PathInfo, List<RelationPath>> getMultiUnusedUpdatePath() {
        return multiUnusedUpdatePath;
    }

    public Set<PathInfo> getMultiUnusedRemovePath() {
        return multiUnusedRemovePath;
    }
}
