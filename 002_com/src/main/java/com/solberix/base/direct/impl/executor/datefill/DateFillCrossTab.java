/*
 * Wraps a cross table whose axis trees may carry filler date nodes. Summaries asked for a filler
 * node on either axis come back as Constants.Null.DOUBLE, while real nodes are answered by the
 * wrapped cross.
 */
package com.solberix.base.direct.impl.executor.datefill;

import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;
import com.solberix.constant.Constants;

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
     * A null axis argument falls back to that axis of the given cross; if neither resulting axis
     * is a DateFillTree, the original cross is returned unwrapped.
     */
    public static Cross create(Cross cross, Tree xTree, Tree yTree) {
        xTree = xTree == null ? cross.getXTree() : xTree;
        yTree = yTree == null ? cross.getYTree() : yTree;
        if (xTree instanceof DateFillTree || yTree instanceof DateFillTree) {
            return new DateFillCrossTab(cross, xTree, yTree);
        } else {
            return cross;
        }
    }

    @Override
    public double getSummary(int summaryIndex, Tree xTree, Tree yTree) {
        if (isFillDataNode(xTree, this.xTree) || isFillDataNode(yTree, this.yTree)) {
            return Constants.Null.DOUBLE;
        } else {
            return originCross.getSummary(summaryIndex, xTree, yTree);
        }
    }

    @Override
    public Tree getXTree() {
        return this.xTree;
    }

    @Override
    public Tree getYTree() {
        return this.yTree;
    }

    /**
     * A node counts as filler only when the axis tree held here is a DateFillTree that reports the
     * node's value as a fill value.
     */
    private boolean isFillDataNode(Tree tree, Tree fatherTree) {
        return fatherTree instanceof DateFillTree && ((DateFillTree) fatherTree).isFillNode(tree.getValue());
    }
}
