/*
 * Builds one NodeRow per leaf by keeping the current root-to-node path in a list. Each visited
 * node trims the path to its own depth and joins it, and when the node has no children the path is
 * copied into the container.
 */
package com.solberix.booster.reduce;

import com.solberix.booster.node.Node;
import com.solberix.booster.node.NodeAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Used with a depth-first (pre-order) traversal: turns every leaf into the row of nodes from the
 * root down to it. A tree that is only a root gives one row holding the root.
 */
public class NodeRowAction implements NodeAction<NodeRowContainer> {
    private final NodeRowContainer container = new NodeRowContainer();
    private final List<Node> path = new ArrayList<Node>();

    @Override
    public void actionPerform(Node node) {
        // Pre-order visits a node right after its ancestors, so the path is cut back to the
        // node's depth (root = depth 0) before the node is appended.
        int depth = node.getCol() - Node.ROOT_COL;
        while (path.size() > depth) {
            path.remove(path.size() - 1);
        }
        path.add(node);
        // Leaves only. For example, visiting root, A, A1, A2, B, where A1, A2 and B are leaves,
        // stores [root,A,A1], [root,A,A2] and [root,B].
        if (node.getSize() == 0) {
            // NodeRow copies the path, so the trimming done at later nodes does not change rows
            // already stored.
            container.add(new NodeRow(path));
        }
    }

    @Override
    public NodeRowContainer get() {
        return container;
    }
}
