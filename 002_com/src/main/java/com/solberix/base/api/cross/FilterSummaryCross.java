/*
 * Wraps another Cross and remaps summary indexes through realIndex, so callers work in their own
 * index space. getSummary unwraps both FilterSummaryTree arguments and asks the wrapped cross for
 * summary realIndex[summaryIndex]. The x and y trees it returns wrap the inner trees with the same
 * realIndex.
 */
package com.solberix.base.api.cross;

import com.solberix.api.model.Cross;
import com.solberix.base.api.tree.FilterSummaryTree;

public class FilterSummaryCross implements Cross<FilterSummaryTree> {

    private Cross cross;
    private int[] realIndex;

    public FilterSummaryCross(Cross cross, int[] realIndex) {
        this.cross = cross;
        this.realIndex = realIndex;
    }

    @Override
    public double getSummary(int summaryIndex, FilterSummaryTree xTree, FilterSummaryTree yTree) {
        return cross.getSummary(realIndex[summaryIndex],
                xTree.getTree(),
                yTree.getTree());
    }

    @Override
    public FilterSummaryTree getXTree() {
        // Builds a new wrapper on every call, so two calls never return the same object.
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
