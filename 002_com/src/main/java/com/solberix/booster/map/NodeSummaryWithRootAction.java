/*
 * Fills each node's SummaryContainer with one value per target during a depth-first traversal. For
 * each node, actionPerform either computes the summary from the node's rows or pushes an entry
 * onto a stack. get then merges each stacked node's children into its summary, working through the
 * stack in reverse order of visit. Because of this, get must be called after the traversal has
 * finished.
 */
package com.solberix.booster.map;

import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.booster.context.TargetContainer;
import com.solberix.booster.node.Node;
import com.solberix.booster.node.NodeAction;
import com.solberix.booster.summary.SummaryContainer;
import com.solberix.booster.summary.SummaryValue;

import java.util.ArrayList;

public class NodeSummaryWithRootAction<T> implements NodeAction<T> {
    protected TargetContainer container;
    private final ArrayList<NodeEntry> stack;

    public NodeSummaryWithRootAction(TargetContainer container) {
        this.container = container;
        this.stack = new ArrayList<>();
    }

    @Override
    public void actionPerform(Node node) {
        actionIfMatch(node);
    }

    protected void actionIfMatch(Node node) {
        if (node.getSummaryContainer() == null) {
            node.setSummaryContainer(new SummaryContainer(container));
        }
        for (int i = 0; i < node.getSummaryContainer().size(); i++) {
            // needCalculateByGvi does not depend on i, so for one node every target is either
            // computed or deferred together.
            if (needCalculateByGvi(node)) {
                calculate(node, i);
            } else {
                stack.add(new NodeEntry(node, i));
            }
        }
    }

    protected void calculate(Node node, int i) {
        GroupValueIndex targetFilterGVI = container.getTargetFilterGVI(i);
        GroupValueIndex gvi;
        // A null target filter uses the node's index directly; otherwise the target filter is
        // applied to a clone of the node's index.
        if (targetFilterGVI == null) {
            gvi = node.getGVI();
        } else {
            gvi = node.getGVI().clone().and(targetFilterGVI);
        }
        node.getSummaryContainer().get(i).traversalAccept(container.getService(i), gvi);
    }

    @Override
    public T get() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            NodeEntry entry = stack.get(i);
            mergeFromChildren(entry.getNode(), entry.getSummaryIndex());
        }
        return null;
    }

    private void mergeFromChildren(Node node, int index) {
        SummaryValue value = node.getSummaryContainer().get(index);
        node.getChildren().forEach(child -> {
            value.merge(child.getSummaryContainer().get(index));
        });
    }

    /**
     * Leaves are always computed from rows. A node with children is deferred only when its child
     * count equals its iterator's countOfAll, so merging the children covers the node. With 3 of 5
     * children loaded, the node is computed from its rows instead.
     */
    private boolean needCalculateByGvi(Node node) {
        int childSize = node.getSize();
        if (childSize == 0) {
            return true;
        } else {
            return node.getChildIterator().countOfAll() != childSize;
        }
    }

    private static class NodeEntry {
        private final Node node;
        private final int summaryIndex;

        NodeEntry(Node node, int summaryIndex) {
            this.node = node;
            this.summaryIndex = summaryIndex;
        }

        public Node getNode() {
            return node;
        }

        public int getSummaryIndex() {
            return summaryIndex;
        }
    }
}
