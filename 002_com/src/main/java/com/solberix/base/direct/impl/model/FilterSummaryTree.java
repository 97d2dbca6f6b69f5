/*
 * Decorates a Tree so that summary lookups go through realIndex, while values and sizes pass
 * through unchanged. Child nodes are wrapped again, so the remapping holds at every depth of the
 * tree.
 */
package com.solberix.base.direct.impl.model;

import com.solberix.api.model.Tree;

public class FilterSummaryTree implements Tree {
    private Tree tree;
    private int[] realIndex;

    public FilterSummaryTree(Tree tree, int[] realIndex) {
        this.tree = tree;
        this.realIndex = realIndex;
    }

    @Override
    public double getSummary(int index) {
        // Example: with realIndex {2, 0}, getSummary(0) returns summary 2 of the wrapped tree, and
        // getSummary(1) returns summary 0.
        return tree.getSummary(realIndex[index]);
    }

    @Override
    public Object getValue() {
        return tree.getValue();
    }

    @Override
    public Tree getNode(int i) {
        // The child is rewrapped with the same array, so lookups further down stay remapped.
        return new FilterSummaryTree(tree.getNode(i), realIndex);
    }

    @Override
    public Tree getNode(Object value) {
        return new FilterSummaryTree(tree.getNode(value), realIndex);
    }

    @Override
    public int getSize() {
        return tree.getSize();
    }

    @Override
    public int getSummarySize() {
        // Reports the length of the remapped array rather than the wrapped tree's count, so valid
        // indices run from 0 to length-1.
        return realIndex.length;
    }

    public Tree getTree() {
        return tree;
    }
}
