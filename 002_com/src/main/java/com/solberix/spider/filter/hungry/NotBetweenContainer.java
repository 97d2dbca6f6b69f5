/*
 * An immutable range of group indexes that a filter drops; accept hands it to the visitor's
 * visitNotBetween.
 */
package com.solberix.spider.filter.hungry;

/**
 * Every group outside index min to index max. groupSize is the number of groups of the column.
 */
public class NotBetweenContainer implements IndexContainer {
    private final int min;
    private final int max;
    /**
     * GroupIndexContainerVisitor takes the group count from the column service rather than from
     * this field, and clips min and max to that count.
     */
    private final int groupSize;

    public NotBetweenContainer(int min, int max, int groupSize) {
        this.min = min;
        this.max = max;
        this.groupSize = groupSize;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getGroupSize() {
        return groupSize;
    }

    @Override
    public <T> T accept(IndexContainerVisitor<T> visitor) {
        return visitor.visitNotBetween(this);
    }
}
