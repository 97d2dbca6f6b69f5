/*
 * Entry points that build or merge a CrossArea by walking the y tree depth first and, for each y
 * node, the whole x tree.
 */
package com.solberix.booster.cross;

import com.solberix.booster.context.TargetContainer;
import com.solberix.booster.node.Node;

import java.util.List;

public class CrossAlgorithm {

    public static CrossArea calConcurrently(Node xNode, Node yNode, TargetContainer container) {
        // With no targets there is nothing to summarize, so each pair only gets an empty
        // container. Otherwise the concurrent summary action computes the containers.
        if (container == null || container.size() == 0) {
            CrossFillAction action = new CrossFillAction(xNode);
            yNode.depthFirstTraversal(action);
            return action.get();
        }
        ConcurrentCrossSummaryAction action = new ConcurrentCrossSummaryAction(container, xNode);
        yNode.depthFirstTraversal(action);
        return action.get();
    }

    public static CrossArea merge(Node xNode, Node yNode, List<CrossArea> areaList) {
        CrossMergeAction action = new CrossMergeAction(xNode, areaList);
        yNode.depthFirstTraversal(action);
        return action.get();
    }

}
