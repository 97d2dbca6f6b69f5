/*
 * Matches a position when the dimension value at treeCol satisfies the comparator against the
 * fixed value; the comparison itself is done by BIComparator.matchDimension.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.bicriteria.bicondition.BIComparator;
import com.solberix.api.model.DataModelTree;

class BIDimensionCompareFilter implements BIFilter {

    private final int treeCol;

    private final Object value;

    private final BIComparator biComparator;

    @Override
    public boolean match(int pos, final DataModelTree tree) {
        return biComparator.matchDimension(tree.getValue(treeCol, pos), value);
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }

    BIDimensionCompareFilter(int treeCol, Object value, BIComparator biComparator) {
        this.treeCol = treeCol;
        this.value = value;
        this.biComparator = biComparator;
    }
}
