/*
 * Copies the inputs array into a mutable list and hands out a read-only view, which still shows
 * later replaceInput changes.
 */
package com.solberix.selector.optimize.relation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A query node over several inputs (join, union), kept in the order given; the planner may swap any of them
 * for an equivalent one.
 */
public abstract class SetInput implements QueryNode {

    protected final List<QueryNode> inputs;

    protected SetInput(QueryNode... inputs) {
        this.inputs = new ArrayList<>(Arrays.asList(inputs));
    }

    @Override
    public List<QueryNode> getInputs() {
        return Collections.unmodifiableList(inputs);
    }

    @Override
    public void replaceInput(int ordinalInParent, QueryNode p) {
        // List.set throws IndexOutOfBoundsException for an index outside the inputs, and the
        // number of inputs never changes.
        inputs.set(ordinalInParent, p);
    }
}
