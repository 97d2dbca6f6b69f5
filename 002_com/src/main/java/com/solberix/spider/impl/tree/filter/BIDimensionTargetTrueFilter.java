/*
 * Accepts every position; treeCol is only reported through getTreeCol.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;

public class BIDimensionTargetTrueFilter implements BIFilter {

    private final int treeCol;

    public BIDimensionTargetTrueFilter(int treeCol) {
        this.treeCol = treeCol;
    }
    @Override
    public boolean match(int pos, DataModelTree tree) {
        return true;
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }
}
