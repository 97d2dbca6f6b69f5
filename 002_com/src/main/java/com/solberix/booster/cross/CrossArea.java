/*
 * Maps an (x node key, y node key) pair to the summary container for that cell. It is filled
 * during a traversal of both trees and may be written from several async tasks at once. Its
 * equality, hash and text all derive from that map.
 */
package com.solberix.booster.cross;

import com.solberix.booster.node.Node;
import com.solberix.booster.summary.SummaryContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class CrossArea {
    private ConcurrentHashMap<CrossNodeKey, SummaryContainer> map = new ConcurrentHashMap<>();

    public void add(Node xNode, Node yNode, SummaryContainer container) {
        // Nodes are matched by key, not by identity, so nodes from different trees with equal keys
        // address the same cell.
        CrossNodeKey key = new CrossNodeKey(xNode.getKey(), yNode.getKey());
        map.put(key, container);
    }

    /**
     * Stores the container when the cell is empty. Otherwise it merges the container into the
     * existing one in place, so the stored object keeps accumulating and the passed one is not
     * kept.
     */
    public void addOrMerge(Node xNode, Node yNode, SummaryContainer container) {
        CrossNodeKey key = new CrossNodeKey(xNode.getKey(), yNode.getKey());
        SummaryContainer value = get(xNode, yNode);
        if (value == null) {
            map.put(key, container);
        } else {
            value.merge(container);
        }
    }

    public SummaryContainer get(Node xNode, Node yNode) {
        CrossNodeKey key = new CrossNodeKey(xNode.getKey(), yNode.getKey());
        return map.get(key);
    }

    @Override
    public String toString() {
        // Lines are sorted so the text does not depend on hash-map iteration order. For example,
        // two cells give two "(x:.. y:..): .." lines in string order.
        List<String> list = new ArrayList<>();
        map.forEach((key, value) -> list.add(key + ": " + value + "\n"));
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        list.forEach(builder::append);
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CrossArea crossArea = (CrossArea) o;
        return Objects.equals(map, crossArea.map);
    }

    @Override
    public int hashCode() {
        return Objects.hash(map);
    }

    /**
     * The consumer sees only the containers, never their keys.
     */
    public void forEachContainer(Consumer<SummaryContainer> consumer) {
        map.forEach((crossNodeKey, container) -> {
            consumer.accept(container);
        });

    }
}
