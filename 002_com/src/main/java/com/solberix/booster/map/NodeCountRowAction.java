/*
 * Sums the row counts of leaves only. Inner nodes and leaves with a null row set add nothing, and
 * get returns the running total.
 */
package com.solberix.booster.map;

import com.solberix.booster.node.Node;
import com.solberix.booster.node.NodeAction;

/**
 * Adds up the rows of the leaves of a detail sort tree.
 */
public class NodeCountRowAction implements NodeAction<Integer> {
    private int count;

    @Override
    public void actionPerform(Node node) {
        if (node.getSize() == 0 && node.getGVI() != null) {
            count += node.getGVI().count();
        }
    }

    @Override
    public Integer get() {
        return count;
    }
}
