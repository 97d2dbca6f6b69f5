/*
 * Matches positions whose dimension value is null, or non-null when isNot is set.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;
import com.solberix.utils.data.NullUtils;

class BIDimensionNullFilter implements BIFilter {

    private final int treeCol;

    private final boolean isNot;

    @Override
    public boolean match(int pos, final DataModelTree tree) {
        // XOR flips the null test: isNot false keeps null values, isNot true keeps non-null ones.
        return isNot ^ NullUtils.isValueNull(tree.getValue(treeCol, pos));
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }

    BIDimensionNullFilter(int treeCol, boolean isNot) {
        this.treeCol = treeCol;
        this.isNot = isNot;
    }
}
