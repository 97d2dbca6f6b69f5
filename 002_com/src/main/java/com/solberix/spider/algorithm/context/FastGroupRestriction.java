/*
 * Turns a cell budget into a row ceiling: the constructor divides the configured fast-compute cell
 * limit by the column count, and handle throws UpdateFastComputeOutOfLimitException naming the
 * resulting row figure.
 */
package com.solberix.spider.algorithm.context;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.UpdateFastComputeOutOfLimitException;

/**
 * Fast (in-memory ETL) group queries collect at most the fast compute cell limit divided by the
 * number of columns, in rows.
 */
public class FastGroupRestriction implements Restriction {
    private static final int OUT_OF_LIMIT_CODE = 61300421;

    private final int rowRestriction;

    public FastGroupRestriction(int columnCount) {
        long cells = ClientConfig.INSTANCE.getLong(ClientPropertyKey.SPIDER_UPDATE_FAST_COMPUTE_LIMIT_CELL);
        // A column count of zero or less divides by one, and the clamp keeps a large quotient
        // within int; for example, 1,000,000 cells over 4 columns allows 250,000 rows.
        this.rowRestriction = (int) Math.min(Integer.MAX_VALUE, cells / Math.max(1, columnCount));
    }

    @Override
    public int rowRestriction() {
        return rowRestriction;
    }

    @Override
    public void handle() {
        throw new UpdateFastComputeOutOfLimitException(OUT_OF_LIMIT_CODE, "fast compute result exceeds " + rowRestriction + " rows");
    }
}
