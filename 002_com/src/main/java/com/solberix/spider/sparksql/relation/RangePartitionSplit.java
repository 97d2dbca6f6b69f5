/*
 * Holds one planned scan range of a readable section; createRangePartitionSplit produces these and
 * they are wrapped into Spark partitions. startRowInclusive is the physical row where reading
 * begins, after deleted rows are skipped. startShowRow and endShowRow are inclusive positions
 * counted among visible rows only.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.spider.db.section.ReadableSection;

public class RangePartitionSplit {
    private int partitionIndex;
    private long startRowInclusive;
    private long startShowRow;
    /**
     * Inclusive: a range of n rows starting at visible row s ends at s + n - 1.
     */
    private long endShowRow;
    private ReadableSection readableSection;

    public RangePartitionSplit(int partitionIndex,
                               long startRowInclusive,
                               long startShowRow,
                               long endShowRow,
                               ReadableSection readableSection) {
        this.partitionIndex = partitionIndex;
        this.startRowInclusive = startRowInclusive;
        this.startShowRow = startShowRow;
        this.endShowRow = endShowRow;
        this.readableSection = readableSection;
    }

    public int getPartitionIndex() {
        return partitionIndex;
    }

    public long getStartRowInclusive() {
        return startRowInclusive;
    }

    public long getEndShowRow() {
        return endShowRow;
    }

    public long getStartShowRow() {
        return startShowRow;
    }

    public ReadableSection getReadableSection() {
        return readableSection;
    }
}
