/*
 * RowCountBuilder is a mutable RowCount that sums totals and available counts through chained
 * calls, then copies the sums into a plain RowCount.
 */
package com.solberix.spider.common.struct;

public class RowCountBuilder extends RowCount {
    public RowCountBuilder addTotalRow(long rowCount) {
        this.totalRowCount = this.totalRowCount + rowCount;
        return this;
    }

    public RowCountBuilder addAvailableRow(long rowCount) {
        this.availableRowCount = this.availableRowCount + rowCount;
        return this;
    }

    /**
     * Reads the other count's fields directly, which works because both classes share a package.
     */
    public RowCountBuilder add(RowCount rowCount) {
        this.availableRowCount = this.availableRowCount + rowCount.availableRowCount;
        this.totalRowCount = this.totalRowCount + rowCount.totalRowCount;
        return this;
    }

    /**
     * The result holds copies of the two longs, so later add calls on this builder do not change
     * it.
     */
    public RowCount build() {
        return new RowCount(totalRowCount, availableRowCount);
    }
}
