/*
 * Identifies one cached cross-table cell summary by four int bounds: the row range of the y tree
 * node and the row range of the x tree node. Instances are immutable, and equals and hashCode
 * cover all four fields, so a key built again from the same ranges finds the same cache entry.
 */
package com.solberix.spider.impl.bi.model.cross.summarycache;

import com.fr.stable.AssistUtils;

/**
 * The rows of a cross table cell summary: the row range of the y tree node and of the x tree node.
 */
public class SummaryCacheKey {
    private final int yStart;
    private final int yEnd;
    private final int xStart;
    private final int xEnd;

    private SummaryCacheKey(int yStart, int yEnd, int xStart, int xEnd) {
        this.yStart = yStart;
        this.yEnd = yEnd;
        this.xStart = xStart;
        this.xEnd = xEnd;
    }

    /**
     * Factory over the private constructor; the argument order is y start, y end, x start, x end,
     * so swapping the two axes gives a different key.
     */
    public static SummaryCacheKey create(int yStart, int yEnd, int xStart, int xEnd) {
        return new SummaryCacheKey(yStart, yEnd, xStart, xEnd);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when all four bounds match; for example, (0, 5, 2, 3) and (0, 5, 3, 3) are
        // different keys.
        return o instanceof SummaryCacheKey
                && yStart == ((SummaryCacheKey) o).yStart
                && yEnd == ((SummaryCacheKey) o).yEnd
                && xStart == ((SummaryCacheKey) o).xStart
                && xEnd == ((SummaryCacheKey) o).xEnd;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(yStart, yEnd, xStart, xEnd);
    }
}
