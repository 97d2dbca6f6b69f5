/*
 * Computes summaries for the page tree with a NodeSummaryWithRootConcurrentAction, and skips this
 * step when the context has no targets. get is called after the depth-first traversal has
 * finished.
 */
package com.solberix.booster.map;

import com.solberix.booster.context.PageContext;
import com.solberix.booster.node.Node;
import com.solberix.booster.node.NodeAction;

public class GroupBoosterConcurrentFunction extends GroupBoosterFunction {
    @Override
    protected void calculateSummary(Node root, PageContext context) {
        if (context.getTargetContainer() != null) {
            NodeAction<Void> action = new NodeSummaryWithRootConcurrentAction<>(context.getTargetContainer());
            root.depthFirstTraversal(action);
            action.get();
        }
    }
}
