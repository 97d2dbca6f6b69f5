/*
 * Wraps a Cross so that summary indices pass through realIndex, and hands out its axis trees as
 * FilterSummaryTree wrappers that share the same index array.
 */
package com.solberix.base.direct.impl.model;

import com.solberix.api.model.Cross;

public class FilterSummaryCross implements Cross<FilterSummaryTree> {
    private Cross cross;
    private int[] realIndex;

    public FilterSummaryCross(Cross cross, int[] realIndex) {
        this.cross = cross;
        this.realIndex = realIndex;
    }

    @Override
    public double getSummary(int summaryIndex, FilterSummaryTree xTree, FilterSummaryTree yTree) {
        // The caller's summary index is translated first, and both wrapper trees are unwrapped, so
        // the inner cross gets its own Tree objects.
        return cross.getSummary(realIndex[summaryIndex], xTree.getTree(), yTree.getTree());
    }

    @Override
    public FilterSummaryTree getXTree() {
        return new FilterSummaryTree(cross.getXTree(), realIndex);
    }

    @Override
    public FilterSummaryTree getYTree() {
        return new FilterSummaryTree(cross.getYTree(), realIndex);
    }

    public Cross getCross() {
        return cross;
    }
}
