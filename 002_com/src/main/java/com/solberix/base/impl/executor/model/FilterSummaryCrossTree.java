/*
 * Wraps a Tree and remaps summary lookups through realIndex, so index i reads the wrapped node's
 * summary at realIndex[i]. Values, child counts and structure pass through unchanged. Each child
 * fetched is wrapped again with the same arrays, so the remapping holds at every depth.
 */
package com.solberix.base.impl.executor.model;

import com.solberix.api.model.Tree;

public class FilterSummaryCrossTree implements Tree {
    private Tree tree;
    private int[] targetIndex;
    private int[] realIndex;

    FilterSummaryCrossTree(Tree tree, int[] targetIndex, int[] realIndex) {
        this.tree = tree;
        this.targetIndex = targetIndex;
        this.realIndex = realIndex;
    }

    @Override
    public double getSummary(int index) {
        // For example, with realIndex {2, 0}, getSummary(0) returns the wrapped summary at 2; an
        // index outside realIndex throws.
        return tree.getSummary(realIndex[index]);
    }

    @Override
    public Object getValue() {
        return tree.getValue();
    }

    @Override
    public int getSize() {
        return tree.getSize();
    }

    @Override
    public int getSummarySize() {
        return realIndex.length;
    }

    @Override
    public Tree getNode(int i) {
        return new FilterSummaryCrossTree(tree.getNode(i), targetIndex, realIndex);
    }

    @Override
    public Tree getNode(Object v) {
        return new FilterSummaryCrossTree(tree.getNode(v), targetIndex, realIndex);
    }

    public Tree getTree() {
        return tree;
    }


}
