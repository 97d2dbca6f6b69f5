/*
 * Holds one group index, fixed at construction; accept hands the container to the visitor's
 * visitEquals.
 */
package com.solberix.spider.filter.hungry;

/**
 * The group at the index.
 */
public class EqualsContainer implements IndexContainer {
    private final int index;

    public EqualsContainer(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public <T> T accept(IndexContainerVisitor<T> visitor) {
        return visitor.visitEquals(this);
    }
}
