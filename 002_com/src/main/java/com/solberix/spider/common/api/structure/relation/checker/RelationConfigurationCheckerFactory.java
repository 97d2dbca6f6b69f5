/*
 * Holds one shared, stateless default checker. The checker filters the relations first and builds
 * a throwaway wrapper from only those, to learn which table pairs are still joined by more than
 * one path. It then keeps only the unused-path entries for those pairs and returns a fresh
 * wrapper. Attach table ids pass through unchanged.
 */
package com.solberix.spider.common.api.structure.relation.checker;

import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationConfiguration;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hands out the relation checkers.
 */
public class RelationConfigurationCheckerFactory {

    private static final RelationConfigurationChecker DEFAULT = new DefaultChecker();

    public static RelationConfigurationChecker getDefaultChecker() {
        return DEFAULT;
    }

    /**
     * Keeps the relations that name both tables and at least one field on each side (once each),
     * and the unused paths whose table pair is still joined by more than one path.
     */
    private static class DefaultChecker implements RelationConfigurationChecker {

        @Override
        public RelationConfigWrapper check(RelationConfigWrapper config) {
            List<Relation> relations = new ArrayList<Relation>();
            for (Relation relation : config.getRelations()) {
                // Duplicates are found by equals with a list scan, which keeps the first
                // occurrence in its original order.
                if (isComplete(relation) && !relations.contains(relation)) {
                    relations.add(relation);
                }
            }
            // Built with no unused paths, since only its full path map is needed here; it is not
            // returned.
            RelationConfigWrapper cleaned = new RelationConfigWrapper(new RelationConfiguration(relations,
                    new HashSet<String>(config.getMemoryAttachTableIDs()), new HashMap<PathInfo, List<RelationPath>>()));
            Set<PathInfo> multi = cleaned.getMultiAllPath().keySet();
            Map<PathInfo, List<RelationPath>> unused = new HashMap<PathInfo, List<RelationPath>>();
            for (Map.Entry<PathInfo, List<RelationPath>> entry : config.getUnusedMultipath().entrySet()) {
                // Example: if dropping an incomplete relation leaves (A,C) with a single path, its
                // unused list is dropped because there is no longer a choice. Null or empty lists
                // are dropped too.
                if (multi.contains(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                    unused.put(entry.getKey(), new ArrayList<RelationPath>(entry.getValue()));
                }
            }
            return new RelationConfigWrapper(new RelationConfiguration(relations,
                    new HashSet<String>(config.getMemoryAttachTableIDs()), unused));
        }

        private static boolean isComplete(Relation relation) {
            return relation != null
                    && relation.getPrimaryTableId() != null && relation.getAttachedTableId() != null
                    && hasIds(relation.getPrimaryFieldId()) && hasIds(relation.getAttachedFieldId());
        }

        private static boolean hasIds(RelationFieldId fieldId) {
            // A single-field id with a null field yields [null], which fails here.
            if (fieldId == null || fieldId.getIds() == null || fieldId.getIds().isEmpty()) {
                return false;
            }
            for (String id : fieldId.getIds()) {
                if (id == null) {
                    return false;
                }
            }
            return true;
        }
    }
}
