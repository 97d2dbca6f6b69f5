/*
 * Matches a position by comparing its summary at targetIndex against a fixed numeric value through
 * BIComparator.matchTarget.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.bicriteria.bicondition.BIComparator;
import com.solberix.api.model.DataModelTree;

class BIDimensionCompareTargetFilter implements BIFilter {

    private final int treeCol;

    private final int targetIndex;

    private final Object value;

    private final BIComparator biComparator;

    @Override
    public boolean match(int pos, final DataModelTree tree) {
        // value must be a Number, since it is cast and converted to double; any other type throws
        // ClassCastException here.
        return biComparator.matchTarget(tree.getSummary(treeCol, pos, targetIndex), ((Number) value).doubleValue());
    }

    @Override
    public int getTreeCol() {
        return treeCol;
    }

    BIDimensionCompareTargetFilter(int treeCol, int targetIndex, Object value, BIComparator biComparator) {
        this.treeCol = treeCol;
        this.targetIndex = targetIndex;
        this.value = value;
        this.biComparator = biComparator;
    }
}
