/*
 * Keys a node by the values on its path from just below the root down to it, so equal paths hash
 * alike across trees. fromNode climbs parent links collecting values, then reverses them into
 * top-down order. Equality and hashing use deep array comparison, so nested array values compare
 * by content.
 */
package com.solberix.booster.cross;

import com.solberix.booster.node.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Identity of a node by its path: the values from the first dimension down to the node (the root
 * has none). Nodes of different trees with the same path have equal keys, which is how summaries
 * computed on one tree are found again on another.
 */
public final class NodeKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Object[] path;

    public NodeKey(Object[] path) {
        // A null path becomes empty, the same key as the root's.
        this.path = path == null ? new Object[0] : path;
    }

    public static NodeKey fromNode(Node node) {
        List<Object> values = new ArrayList<Object>();
        Node cursor = node;
        // The root (column -1) carries no value and ends the walk.
        while (cursor != null && cursor.getCol() != Node.ROOT_COL) {
            values.add(cursor.getValue());
            cursor = cursor.getParent();
        }
        // The walk collects bottom-up and reversing gives top-down; e.g. node x under node A under
        // the root yields [A, x].
        Collections.reverse(values);
        return new NodeKey(values.toArray());
    }

    /**
     * Depth is the path length: 0 for the root, 1 for a first-level node.
     */
    public int depth() {
        return path.length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Arrays.deepEquals(path, ((NodeKey) o).path);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(path);
    }

    @Override
    public String toString() {
        return Arrays.toString(path);
    }
}
