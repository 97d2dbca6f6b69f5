/*
 * Keeps the given list of group indexes, not a copy, so later changes to that list show through
 * getIn; accept routes to the visitor's visitIn.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.base.list.IntList;

/**
 * The groups at the listed indexes.
 */
public class InContainer implements IndexContainer {
    private final IntList in;

    public InContainer(IntList in) {
        this.in = in;
    }

    public IntList getIn() {
        return in;
    }

    @Override
    public <T> T accept(IndexContainerVisitor<T> visitor) {
        return visitor.visitIn(this);
    }
}
