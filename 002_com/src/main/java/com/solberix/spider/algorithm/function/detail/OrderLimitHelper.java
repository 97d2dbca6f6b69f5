/*
 * Holds, for one column of a top-N detail query, the value of the candidate row and of every kept
 * row, and ranks those values. A caller first adds the kept rows. For each later row it calls
 * next, then compareWithRoot, then updateRoot when the candidate ranks ahead. OrderLimitMaxHeap
 * tells each helper the current root through setRoot and calls compare to order positions.
 * getColumnar reads the kept values in whatever position order the heap returns.
 */
package com.solberix.spider.algorithm.function.detail;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one column of a top-N detail query. Kept rows have positions 1..n in the order
 * they were added; position 0 holds the candidate row (next). The heap tells the helper which
 * position is its root (the kept row ranking last).
 */
public class OrderLimitHelper {
    private final ColReadService service;
    /**
     * Index 0 is the candidate and indexes 1..n are the kept rows.
     */
    private final List<Object> values = new ArrayList<Object>();
    /**
     * When false, every comparison result is negated, which reverses the ranking.
     */
    private boolean asc = true;
    /**
     * Defaults to 1 until the heap publishes its real root.
     */
    private int root = 1;

    public OrderLimitHelper(ColReadService service) {
        this.service = service;
        // Reserves position 0 for the candidate so that kept rows start at 1. Without it, the
        // first add would take the candidate's slot.
        values.add(null);
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    /**
     * Keeps the row at the next position.
     */
    public void add(int row) {
        // Appends, so the n-th call stores its row at position n.
        values.add(service.getDetailValue(row));
    }

    /**
     * Takes the row as the candidate.
     */
    public void next(int row) {
        // Overwrites the single candidate slot, so only the latest candidate is held.
        values.set(0, service.getDetailValue(row));
    }

    void setRoot(int root) {
        this.root = root;
    }

    /**
     * @return below 0 when the candidate ranks ahead of the root
     */
    public int compareWithRoot() {
        return compare(0, root);
    }

    /**
     * Replaces the root row by the candidate.
     */
    public void updateRoot() {
        // Copies the candidate into the root's position. Every helper must do this, and
        // OrderLimitMaxHeap.updateRoot must then run, because that position's rank has changed.
        values.set(root, values.get(0));
    }

    /**
     * Compares two positions by rank (the sort direction applied); nulls come first.
     */
    @SuppressWarnings("unchecked")
    int compare(int position1, int position2) {
        Object v1 = values.get(position1);
        Object v2 = values.get(position2);
        int result;
        // The same reference, including two nulls, counts as equal.
        if (v1 == v2) {
            result = 0;
        } else if (v1 == null) {
            result = -1;
        } else if (v2 == null) {
            result = 1;
        } else if (v1 instanceof Number && v2 instanceof Number) {
            result = Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
        } else if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
            result = ((Comparable<Object>) v1).compareTo(v2);
        } else {
            // Compares by text, character by character, so "10" ranks before "9".
            result = v1.toString().compareTo(v2.toString());
        }
        return asc ? result : -result;
    }

    /**
     * @return the column of the values at the positions, in that order
     */
    public Columnar getColumnar(int[] offset) {
        // Row i of the result is the value at offset[i], converted to the service's type by
        // ObjectListHelper.
        List<Object> picked = new ArrayList<Object>(offset.length);
        for (int position : offset) {
            picked.add(values.get(position));
        }
        DetailHelper helper = new ObjectListHelper(service.getType(), picked);
        return helper.getColumn();
    }
}
