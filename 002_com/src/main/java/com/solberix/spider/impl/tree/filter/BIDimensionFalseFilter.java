/*
 * Rejects every position; treeCol is only reported through getTreeCol.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;

public class BIDimensionFalseFilter implements BIFilter {

    private final int treeCol;

    @Override
    public boolean match(int pos, DataModelTree tree) {
        return false;
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }

    BIDimensionFalseFilter(int treeCol) {
        this.treeCol = treeCol;
    }
}
