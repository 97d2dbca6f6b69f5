/*
 * Presents a list of value lists as a tree: the first list holds this level's values and each
 * later list holds the next level's values. Every child at a level receives the same remaining
 * lists, so the tree is the cross product of the levels. Summaries are not carried: summary size
 * is zero and getSummary yields the lowest finite double.
 */
package com.solberix.base.impl.executor.model;

import com.solberix.api.model.Tree;

import java.util.ArrayList;
import java.util.List;

public class ListSelectedValuesTree implements Tree {
    private Object value;
    private List<List<String>> selectedValues;
    private int size;

    public ListSelectedValuesTree(Object value, List<List<String>> selectedValues) {
        this.value = value;
        this.selectedValues = selectedValues;
        init();
    }

    /**
     * A null list becomes an empty one so later calls need no null checks; the size comes from the
     * first list only.
     */
    private void init() {
        if (selectedValues == null) selectedValues = new ArrayList<List<String>>();
        if (selectedValues.size() > 0) {
            size = selectedValues.get(0).size();
        } else {
            size = 0;
        }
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
        if (selectedValues.size() == 0) return new ListSelectedValuesTree(null, new ArrayList<List<String>>());
        // Example: with [[a, b], [x, y]], getNode(1) has value b and a view of [[x, y]], so its
        // size is 2. The subList view shares the caller's list.
        return new ListSelectedValuesTree(selectedValues.get(0).get(i),
                selectedValues.subList(1, selectedValues.size()));
    }

    @Override
    public Tree getNode(Object v) {
        if (selectedValues.size() == 0) return new ListSelectedValuesTree(v, new ArrayList<List<String>>());
        if (selectedValues.get(0).contains(v)) {
            return new ListSelectedValuesTree(v, selectedValues.subList(1, selectedValues.size()));
        } else {
            return new ListSelectedValuesTree(v, new ArrayList<List<String>>());
        }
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
