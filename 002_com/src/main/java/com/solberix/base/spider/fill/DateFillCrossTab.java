/*
 * Wraps a cross table whose axis trees may carry filled dates. Summaries for filled cells come
 * back as -Double.MAX_VALUE, and other cells go to the original table with their trees unwrapped.
 */
package com.solberix.base.spider.fill;

import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;

public class DateFillCrossTab implements Cross<Tree> {
    private Cross originCross;
    private Tree xTree;
    private Tree yTree;

    private DateFillCrossTab(Cross cross, Tree xTree, Tree yTree) {
        this.originCross = cross;
        this.xTree = xTree;
        this.yTree = yTree;
    }

    /**
     * Returns the given cross itself unless an axis tree, whether passed in or taken from the
     * cross, is a DateFillTree.
     */
    public static Cross create(Cross cross, Tree xTree, Tree yTree) {
        xTree = xTree == null ? cross.getXTree() : xTree;
        yTree = yTree == null ? cross.getYTree() : yTree;
        if (xTree instanceof DateFillTree || yTree instanceof DateFillTree) {
            return new DateFillCrossTab(cross, xTree, yTree);
        }
        return cross;
    }

    @Override
    public double getSummary(int summaryIndex, Tree xTree, Tree yTree) {
        // Only the root axis trees are asked whether a node's value is a fill value. getOriginTree
        // strips one DateFillTree layer before delegating.
        return isFillDataNode(xTree, this.xTree) || isFillDataNode(yTree, this.yTree) ? -Double.MAX_VALUE :
                originCross.getSummary(summaryIndex, getOriginTree(xTree), getOriginTree(yTree));
    }

    @Override
    public Tree getXTree() {
        return xTree;
    }

    @Override
    public Tree getYTree() {
        return yTree;
    }

    private boolean isFillDataNode(Tree tree, Tree fatherTree) {
        return fatherTree instanceof DateFillTree && ((DateFillTree) fatherTree).isFillNode(tree.getValue());
    }

    private Tree getOriginTree(Tree tree) {
        return tree instanceof DateFillTree ? ((DateFillTree) tree).getTree() : tree;
    }
}
