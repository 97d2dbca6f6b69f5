/*
 * Views another tree through a subset of its summary columns: summary index i reads the wrapped
 * tree's summary realIndex[i]. Children are wrapped with the same mapping, so the whole subtree is
 * filtered, while values and child counts pass straight through.
 */
package com.solberix.base.api.tree;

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
        // Example: with realIndex {2, 0}, getSummary(0) returns the wrapped tree's summary 2 and
        // getSummarySize() is 2.
        return tree.getSummary(realIndex[index]);
    }

    @Override
    public Object getValue() {
        return tree.getValue();
    }

    @Override
    public Tree getNode(int i) {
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
        return realIndex.length;
    }

    public Tree getTree() {
        return tree;
    }
}
