/*
 * Keeps only the first or last n children among a position's siblings, found through the parent in
 * column treeCol - 1, so treeCol must be at least 1.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;

class BIDimensionTopFilter implements BIFilter {

    private final int treeCol;

    private final boolean isTop;

    private final int n;

    @Override
    public boolean match(int pos, DataModelTree tree) {
        // With childStart 5 and n 3, positions 5, 6 and 7 pass.
        if (!isTop) {
            int fatherInfo = tree.getFatherInfo(treeCol, pos);
            int childStart = tree.getChildStart(treeCol - 1, fatherInfo);
            return pos - childStart < n;
        } else {
            // Counts back from childEnd: with childEnd 9 and n 3, positions 9, 8 and 7 pass.
            int fatherInfo = tree.getFatherInfo(treeCol, pos);
            int childEnd = tree.getChildEnd(treeCol - 1, fatherInfo);
            return childEnd - pos < n;
        }
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }

    public boolean isTop() {
        return isTop;
    }

    public int getN() {
        return n;
    }

    BIDimensionTopFilter(int treeCol, boolean isTop, int n) {
        this.treeCol = treeCol;
        this.isTop = isTop;
        this.n = n;
    }
}
