/*
 * Looks up a per-position verdict precomputed in isTopN; the array must cover every position
 * matched in treeCol.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;

class BIDimensionTargetTopFilter implements BIFilter {

    private final int treeCol;

    private final boolean[] isTopN;

    @Override
    public boolean match(int pos, final DataModelTree tree) {
        return isTopN[pos];
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }

    BIDimensionTargetTopFilter(int treeCol, boolean[] isTopN) {
        this.treeCol = treeCol;
        this.isTopN = isTopN;
    }
}
