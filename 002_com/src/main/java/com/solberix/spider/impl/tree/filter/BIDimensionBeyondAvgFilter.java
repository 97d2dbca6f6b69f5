/*
 * Keeps positions whose summary at summaryIndex is above the average stored for that same
 * position, or equal to it as well when isEquals is set.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;
import com.solberix.utils.CompareUtils;

public class BIDimensionBeyondAvgFilter implements BIFilter {

    private final int treeCol;

    private final boolean isEquals;

    private final int summaryIndex;

    /**
     * Indexed by pos, so it must cover every position matched in treeCol; with summary 10 and
     * average 10 the position passes only when isEquals is true.
     */
    private final double[] avgValue;

    @Override
    public boolean match(int pos, final DataModelTree tree) {
        if (isEquals) {
            return CompareUtils.compare(tree.getSummary(treeCol, pos, summaryIndex), avgValue[pos]) >= 0;
        }
        return CompareUtils.compare(tree.getSummary(treeCol, pos, summaryIndex), avgValue[pos]) > 0;
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }

    BIDimensionBeyondAvgFilter(int treeCol, boolean isEquals, int summaryIndex, double[] avgValue) {
        this.treeCol = treeCol;
        this.isEquals = isEquals;
        this.summaryIndex = summaryIndex;
        this.avgValue = avgValue;
    }
}
