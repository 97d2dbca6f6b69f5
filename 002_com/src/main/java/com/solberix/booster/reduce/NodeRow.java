/*
 * An ordered list of the nodes along one path. It is built either by appending nodes or by copying
 * a whole path, and toString prints the node values in path order.
 */
package com.solberix.booster.reduce;

import com.solberix.booster.node.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * One root-to-leaf path of a tree: element 0 is the root, element i the node of dimension i - 1.
 */
public class NodeRow {
    private final List<Node> nodes;

    public NodeRow() {
        this.nodes = new ArrayList<Node>();
    }

    public NodeRow(List<Node> nodes) {
        // Copies the list, so later changes to the caller's path, such as NodeRowAction trimming
        // it, leave this row unchanged.
        this.nodes = new ArrayList<Node>(nodes);
    }

    public void add(Node node) {
        nodes.add(node);
    }

    public Node get(int index) {
        return nodes.get(index);
    }

    public int size() {
        return nodes.size();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < nodes.size(); i++) {
            if (i > 0) {
                builder.append(", ");
            }
            // Values are printed with string concatenation rules, so a root with a null value
            // shows as null, for example [null, A, B].
            builder.append(nodes.get(i).getValue());
        }
        return builder.append(']').toString();
    }
}
