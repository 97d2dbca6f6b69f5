/*
 * Merges a data tree with a tree of selected values. At each level the data tree's children come
 * first, in their own order, followed by any selected values the data lacks, in the selected
 * tree's order. Each child pairs the matching data node, or a childless SimpleTree for an appended
 * value, with selectedValues.getNode(value) as its own selected subtree. Children are built only
 * when requested.
 */
package com.solberix.base.impl.executor.model;

import com.solberix.api.model.Tree;

import java.util.ArrayList;
import java.util.List;

public class SelectedValuesAddedTree implements Tree {
    private Object value;
    private Tree tree;
    private Tree selectedValues;
    private int treeSize;
    private List<Object> selectedTreeValues;
    private int size;

    public SelectedValuesAddedTree(Object value, Tree tree, Tree selectedValues) {
        this.value = value;
        this.tree = tree;
        this.selectedValues = selectedValues;
        init();
    }

    public Tree getTree() {
        return tree;
    }

    public Tree getSelectedValues() {
        return selectedValues;
    }

    /**
     * Membership is tested with equals against the data values only, so a selected value listed
     * twice and missing from the data is appended twice. Example: data a, b and selected b, c give
     * size 3, with c at index 2.
     */
    private void init() {
        treeSize = tree.getSize();
        int selectedSize = selectedValues.getSize();
        List<Object> values = getTreeValues();
        selectedTreeValues = new ArrayList<Object>();
        for (int i = 0; i < selectedSize; i++) {
            Object value = selectedValues.getNode(i).getValue();
            if (!values.contains(value)) {
                selectedTreeValues.add(value);
            }
        }
        size = values.size() + selectedTreeValues.size();
    }

    private List<Object> getTreeValues() {
        List<Object> values = new ArrayList<Object>();
        for (int i = 0; i < treeSize; i++) {
            Object value = tree.getNode(i).getValue();
            values.add(value);
        }
        return values;
    }

    @Override
    public double getSummary(int index) {
        return -Double.MAX_VALUE;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Tree getNode(int i) {
        if (i < treeSize) {
            Tree node = tree.getNode(i);
            Object value = node.getValue();
            // The child's constructor calls getSize on the selected subtree, so
            // selectedValues.getNode must not return null here.
            return new SelectedValuesAddedTree(
                    value,
                    node,
                    selectedValues.getNode(value)
            );
        } else {
            Object value = selectedTreeValues.get(i - treeSize);
            return new SelectedValuesAddedTree(
                    value,
                    new SimpleTree(value),
                    selectedValues.getNode(value)
            );
        }
    }

    @Override
    public Tree getNode(Object v) {
        // Lookup by value returns null for any argument; children must be reached by index.
        return null;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getSummarySize() {
        return 0;
    }
}
