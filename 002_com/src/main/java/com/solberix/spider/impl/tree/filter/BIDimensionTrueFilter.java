/*
 * Accepts every position; treeCol is only reported through getTreeCol.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;

public class BIDimensionTrueFilter implements BIFilter {

    private final int treeCol;


    @Override
    public boolean match(int pos, DataModelTree tree) {
        return true;
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }

    BIDimensionTrueFilter(int treeCol) {
        this.treeCol = treeCol;
    }
}
