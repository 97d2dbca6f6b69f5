/*
 * Pairs an x column with a y column; equals and hashCode use both values, so instances can key
 * hash collections.
 */
package com.solberix.spider.impl.bi.model.cross;

import com.solberix.utils.CompareUtils;

public class CrossTierIndex {
    private final int xColumn;
    private final int yColumn;

    public CrossTierIndex(int xColumn, int yColumn) {
        this.xColumn = xColumn;
        this.yColumn = yColumn;
    }

    /**
     * True only when both given columns match the stored ones, each checked through
     * CompareUtils.isEqual.
     */
    public boolean belong(int xCol, int yCol) {
        return CompareUtils.isEqual(xCol, xColumn) && CompareUtils.isEqual(yCol, yColumn);
    }

    public int getxColumn() {
        return xColumn;
    }

    public int getyColumn() {
        return yColumn;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CrossTierIndex that = (CrossTierIndex) o;

        if (xColumn != that.xColumn) {
            return false;
        }
        return yColumn == that.yColumn;

    }

    /**
     * (2, 5) hashes to 2 * 31 + 5 = 67.
     */
    @Override
    public int hashCode() {
        int result = xColumn;
        result = 31 * result + yColumn;
        return result;
    }
}
