/*
 * Combines partial cross-table results. The action runs once per y node, and for each it walks the
 * whole x tree depth first. At every (x, y) pair it collects each partial area's container into
 * one CrossArea, which get returns.
 */
package com.solberix.booster.cross;

import com.solberix.booster.node.Node;
import com.solberix.booster.node.NodeAction;
import com.solberix.booster.summary.SummaryContainer;

import java.util.List;

/**
 * For each y node visited, merges the containers that the partial areas hold for it and every
 * node of the x tree into one area. Pairs no partial area holds get no entry. The first container
 * found for a pair is kept and the others are merged into it.
 */
public class CrossMergeAction implements NodeAction<CrossArea> {

    private final Node xNode;
    private final List<CrossArea> areaList;
    /**
     * One area accumulates across all actionPerform calls, so get returns the merge of every y
     * node visited so far.
     */
    private final CrossArea area = new CrossArea();

    public CrossMergeAction(Node xNode, List<CrossArea> areaList) {
        this.xNode = xNode;
        this.areaList = areaList;
    }

    @Override
    public void actionPerform(Node yNode) {
        xNode.depthFirstTraversal(x -> merge(x, yNode));
    }

    private void merge(Node x, Node y) {
        for (CrossArea part : areaList) {
            // Null parts are skipped, so an area that produced nothing may be left as null in the
            // list.
            if (part == null) {
                continue;
            }
            SummaryContainer container = part.get(x, y);
            if (container != null) {
                area.addOrMerge(x, y, container);
            }
        }
    }

    @Override
    public CrossArea get() {
        return area;
    }
}
