/*
 * Indexes a relation list by attached table, mapping each one to the primary tables it points at.
 * getPrimaryNodes has the shape of a String-to-Collection function, so it can serve as the
 * next-node function of a tree walk.
 */
package com.solberix.spider.conf.internalimp.bo.relation.helper;

import com.solberix.spider.common.api.structure.relation.Relation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The tables of a relation list as a graph: for each table, the primary tables it is attached to.
 */
public class SimpleRelationPathGraph {
    private final Map<String, Set<String>> primaryNodes = new HashMap<String, Set<String>>();

    public SimpleRelationPathGraph(List<Relation> relations) {
        if (relations != null) {
            for (Relation relation : relations) {
                if (relation != null) {
                    // Duplicate relations collapse in the LinkedHashSet, and a table attached to
                    // several primaries keeps them in list order. A null attached id becomes a
                    // HashMap key like any other.
                    primaryNodes.computeIfAbsent(relation.getAttachedTableId(), k -> new LinkedHashSet<String>())
                            .add(relation.getPrimaryTableId());
                }
            }
        }
    }

    /**
     * @return the primary tables the table is attached to, empty when none
     */
    public Collection<String> getPrimaryNodes(String tableId) {
        Set<String> nodes = primaryNodes.get(tableId);
        return nodes == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(nodes);
    }
}
