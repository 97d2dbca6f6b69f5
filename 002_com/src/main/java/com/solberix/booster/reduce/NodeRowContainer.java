/*
 * Keeps NodeRows in one list, in the order they arrive. merge appends another container's rows
 * after the current ones and ignores a null container.
 */
package com.solberix.booster.reduce;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows collected from one or more trees, in the order they were added.
 */
public class NodeRowContainer {
    private final List<NodeRow> rows = new ArrayList<NodeRow>();

    public void add(NodeRow row) {
        rows.add(row);
    }

    /**
     * Appends the rows of other after the rows already held.
     */
    public void merge(NodeRowContainer other) {
        if (other != null) {
            // The rows are shared, not copied, so afterwards both containers hold the same NodeRow
            // objects.
            rows.addAll(other.rows);
        }
    }

    /**
     * The live list, so sorting it reorders this container.
     */
    public List<NodeRow> getRows() {
        return rows;
    }

    public int size() {
        return rows.size();
    }
}
