/*
 * Holds one cross-table result: the x and y group trees plus the area of summary containers keyed
 * by pairs of their nodes, and answers summary lookups for a pair of nodes.
 */
package com.solberix.booster.cross;

import com.solberix.api.model.Cross;
import com.solberix.booster.node.EmptyNode;
import com.solberix.booster.node.Node;
import com.solberix.booster.summary.SummaryContainer;

public class BoosterCross implements Cross<Node> {

    private Node xNode;
    private Node yNode;
    private CrossArea area;

    public BoosterCross(Node xNode, Node yNode, CrossArea area) {
        this.xNode = xNode;
        this.yNode = yNode;
        this.area = area;
    }

    /**
     * Builds a result with two empty trees sized for summarySize targets and no area, so
     * getSummary returns -Double.MAX_VALUE for every pair.
     */
    public static BoosterCross empty(int summarySize) {
        Node xRoot = new EmptyNode(summarySize);
        Node yRoot = new EmptyNode(summarySize);
        return new BoosterCross(xRoot, yRoot, null);
    }

    @Override
    public double getSummary(int summaryIndex, Node xTree, Node yTree) {
        // A null area (built without targets) and a pair that was never stored both end in the
        // sentinel below.
        SummaryContainer container = area == null ? null : area.get(xTree, yTree);
        if (container == null) {
            return -Double.MAX_VALUE;
        }
        return container.getPrimitive(summaryIndex);
    }

    @Override
    public Node getXTree() {
        return xNode;
    }

    @Override
    public Node getYTree() {
        return yNode;
    }

    public CrossArea getArea() {
        return area;
    }
}
