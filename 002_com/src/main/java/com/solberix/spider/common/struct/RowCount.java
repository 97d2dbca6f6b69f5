/*
 * RowCount pairs a table's total row count with its count of available rows, and derives the
 * deleted count as their difference. appendString renders the available count, adding the total
 * and deleted figures only when some rows are deleted.
 */
package com.solberix.spider.common.struct;

public class RowCount {
    /**
     * 表的行数
     */
    long totalRowCount;
    /**
     * 有效行数
     */
    long availableRowCount;

    public RowCount(long totalRowCount, long availableRowCount) {
        this.totalRowCount = totalRowCount;
        this.availableRowCount = availableRowCount;
    }

    /**
     * Package-private so that RowCountBuilder can start from zero counts, the long field defaults,
     * and accumulate from there.
     */
    RowCount() {
    }

    public static RowCount zero() {
        return new RowCount(0, 0);
    }

    public long getTotalRowCount() {
        return totalRowCount;
    }

    public long getAvailableRowCount() {
        return availableRowCount;
    }

    /**
     * Deleted rows are whatever the total has beyond the available rows, so a total of 10 with 7
     * available gives 3.
     */
    public long getDeletedRowCount() {
        return totalRowCount - availableRowCount;
    }

    @Override
    public String toString() {
        return this.appendString(new StringBuilder()).toString();
    }

    /**
     * Appends to the caller's builder and returns it for chaining; toString starts it with an
     * empty builder.
     */
    public StringBuilder appendString(StringBuilder stringBuilder) {
        stringBuilder.append(availableRowCount);
        long deletedCount = getDeletedRowCount();
        // With total 10 and available 7 this yields "7 (total:10, deleted:3) ", while with no
        // deleted rows only "7" is written.
        if (deletedCount != 0) {
            stringBuilder.append(" (total:").append(totalRowCount)
                    .append(", deleted:").append(getDeletedRowCount())
                    .append(") ");
        }
        return stringBuilder;
    }
}
