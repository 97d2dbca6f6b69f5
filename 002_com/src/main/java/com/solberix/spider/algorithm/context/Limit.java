/*
 * Both values are kept as given; the group functions treat a negative offset as zero, skip offset
 * groups, then keep at most limit.
 */
package com.solberix.spider.algorithm.context;

/**
 * How many rows a query returns, after skipping offset rows.
 */
public class Limit {
    private final int limit;
    private final int offset;

    public Limit(int limit, int offset) {
        this.limit = limit;
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }
}
