/*
 * Collects every table reachable from a root by a breadth-first walk, asking the supplied function
 * for the successors of each dequeued table. The visited set is also the result, kept in discovery
 * order.
 */
package com.solberix.spider.conf.internalimp.bo.relation.helper;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Function;

/**
 * The tables reachable from a root table by following the given next-node function (for
 * example up to the primary tables), the root included. Cycles are visited once.
 */
public class SimpleLinkedRelationTree {
    private final String root;
    private final Set<String> nodes = new LinkedHashSet<String>();

    public SimpleLinkedRelationTree(String root, Function<String, Collection<String>> next) {
        this.root = root;
        Deque<String> queue = new ArrayDeque<String>();
        queue.add(root);
        nodes.add(root);
        while (!queue.isEmpty()) {
            Collection<String> children = next.apply(queue.poll());
            if (children == null) {
                continue;
            }
            for (String child : children) {
                // Set.add returns false for a table already seen, so each table is queued once.
                // With edges A→B and B→A, the walk stops after A, B. Null successors and null
                // successor lists are skipped.
                if (child != null && nodes.add(child)) {
                    queue.add(child);
                }
            }
        }
    }

    public String getRoot() {
        return root;
    }

    public Set<String> getNodes() {
        return Collections.unmodifiableSet(nodes);
    }
}
