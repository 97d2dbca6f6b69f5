/*
 * Rejects every position; treeCol is only reported through getTreeCol.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;

public class BIDimensionTargetFalseFilter implements BIFilter {

    private final int treeCol;

    public BIDimensionTargetFalseFilter(int treeCol) {
        this.treeCol = treeCol;
    }

    @Override
    public boolean match(int pos, DataModelTree tree) {
        return false;
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }
}
