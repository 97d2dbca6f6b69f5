/*
 * Holds the list of group indexes to exclude, kept as passed in; accept dispatches the container
 * to visitNotIn.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.base.list.IntList;

/**
 * Every group but the ones at the listed indexes.
 */
public class NotInContainer implements IndexContainer {
    private final IntList in;

    public NotInContainer(IntList in) {
        this.in = in;
    }

    public IntList getIn() {
        return in;
    }

    @Override
    public <T> T accept(IndexContainerVisitor<T> visitor) {
        return visitor.visitNotIn(this);
    }
}
