/*
 * Matches positions whose summary at targetIndex is null or illegal, or, when isNot is set,
 * positions whose summary is neither.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;
import com.solberix.utils.data.NullUtils;

class BIDimensionTargetNullFilter implements BIFilter {

    private final int treeCol;

    private final int targetIndex;

    private final boolean isNot;

    @Override
    public boolean match(int pos, final DataModelTree tree) {
        double d = tree.getSummary(treeCol, pos, targetIndex);
        // The isNot branch is the exact negation of the other one, so illegal values are treated
        // the same as null.
        if (isNot) {
            return !NullUtils.isNull(d) && !NullUtils.isIllegal(d);
        } else {
            return NullUtils.isNull(d) || NullUtils.isIllegal(d);
        }
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }

    BIDimensionTargetNullFilter(int treeCol, int targetIndex, boolean isNot) {
        this.treeCol = treeCol;
        this.targetIndex = targetIndex;
        this.isNot = isNot;
    }
}
