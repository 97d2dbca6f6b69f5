/*
 * Holds one group index to exclude, fixed at construction; accept dispatches the container to
 * visitNotEquals.
 */
package com.solberix.spider.filter.hungry;

/**
 * Every group but the one at the index.
 */
public class NotEqualsContainer implements IndexContainer {
    private final int index;

    public NotEqualsContainer(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public <T> T accept(IndexContainerVisitor<T> visitor) {
        return visitor.visitNotEquals(this);
    }
}
