/*
 * Fills a CrossArea with an empty SummaryContainer for every pair of an x node and a y node. It is
 * used when there are no targets to compute.
 */
package com.solberix.booster.cross;

import com.solberix.booster.node.Node;
import com.solberix.booster.node.NodeAction;
import com.solberix.booster.summary.SummaryContainer;

public class CrossFillAction implements NodeAction<CrossArea> {

    protected Node xNode;
    protected CrossArea area = new CrossArea();

    public CrossFillAction(Node xNode) {
        this.xNode = xNode;
    }

    @Override
    public void actionPerform(Node yNode) {
        // The lambda parameter shadows the field: the field is the x root, and the parameter is
        // each node under it.
        xNode.depthFirstTraversal(xNode -> calculate(xNode, yNode));
    }

    @Override
    public CrossArea get() {
        return area;
    }

    private void calculate(Node xNode, Node yNode) {
        SummaryContainer summaryContainer = new SummaryContainer();
        area.add(xNode, yNode, summaryContainer);
    }
}
