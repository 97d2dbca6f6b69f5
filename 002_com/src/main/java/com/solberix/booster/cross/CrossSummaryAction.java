/*
 * Computes, for every pair of an x node and a y node, a SummaryContainer over the rows both nodes
 * share, with one summary per target. The action is driven by the y-tree traversal, and each
 * visited y node triggers a full x-tree traversal. A y tree of 4 nodes and an x tree of 3 nodes
 * therefore yield 12 pair calculations.
 */
package com.solberix.booster.cross;

import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.booster.context.TargetContainer;
import com.solberix.booster.node.Node;
import com.solberix.booster.node.NodeAction;
import com.solberix.booster.summary.SummaryContainer;

public class CrossSummaryAction implements NodeAction<CrossArea> {

    protected TargetContainer container;
    protected Node xNode;
    protected CrossArea area = new CrossArea();

    public CrossSummaryAction(TargetContainer container, Node xNode) {
        this.container = container;
        this.xNode = xNode;
    }

    @Override
    public void actionPerform(Node yNode) {
        xNode.depthFirstTraversal(xNode -> calculate(xNode, yNode));
    }

    @Override
    public CrossArea get() {
        return area;
    }

    private void calculate(Node xNode, Node yNode) {
        SummaryContainer summaryContainer = new SummaryContainer(container);
        // 取x、y节点共有的行
        GroupValueIndex gvi = GVIFactory.AND(xNode.getGVI(), yNode.getGVI());
        // Pairs with no shared rows are skipped and get no entry, so lookups for them find null.
        if (gvi.count() > 0) {
            for (int summaryIndex = 0; summaryIndex < container.size(); summaryIndex++) {
                calculate(xNode, yNode, summaryContainer, gvi, summaryIndex);
            }
        }
    }

    protected void calculate(Node xNode, Node yNode, SummaryContainer summaryContainer, GroupValueIndex gvi, int summaryIndex) {
        GroupValueIndex travelGVI;
        // A target with its own filter narrows the shared rows further. Without one, the pair's
        // rows are used as they are.
        GroupValueIndex filterGVI = container.getTargetFilterGVI(summaryIndex);
        if (filterGVI == null) {
            travelGVI = gvi;
        } else {
            travelGVI = GVIFactory.AND(gvi, filterGVI);
        }
        summaryContainer.get(summaryIndex).traversalAccept(container.getService(summaryIndex), travelGVI);
        // Each index stores the same container object under the same key, so repeated adds replace
        // the entry with itself.
        area.add(xNode, yNode, summaryContainer);
    }

}
