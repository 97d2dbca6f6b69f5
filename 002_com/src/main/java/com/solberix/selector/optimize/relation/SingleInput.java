/*
 * Stores one mutable input; getInputs wraps the current input in a one-element list, and
 * replaceInput accepts only ordinal 0.
 */
package com.solberix.selector.optimize.relation;

import java.util.Collections;
import java.util.List;

/**
 * A query node over exactly one input; the planner may swap that input for an equivalent one.
 */
public abstract class SingleInput implements QueryNode {

    protected QueryNode input;

    protected SingleInput(QueryNode input) {
        this.input = input;
    }

    public QueryNode getInput() {
        return input;
    }

    @Override
    public List<QueryNode> getInputs() {
        // A new list is made on each call, so a list taken before replaceInput still holds the old
        // input.
        return Collections.singletonList(input);
    }

    @Override
    public void replaceInput(int ordinalInParent, QueryNode p) {
        if (ordinalInParent != 0) {
            throw new IndexOutOfBoundsException("single input node has no input " + ordinalInParent);
        }
        this.input = p;
    }
}
