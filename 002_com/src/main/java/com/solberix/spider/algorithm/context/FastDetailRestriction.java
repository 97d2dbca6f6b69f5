/*
 * Reads the fast-compute row limit once, when built; once a detail step passes it, handle throws
 * UpdateFastComputeOutOfLimitException carrying a fixed code and a message naming the limit.
 */
package com.solberix.spider.algorithm.context;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.UpdateFastComputeOutOfLimitException;

/**
 * Fast (in-memory ETL) detail queries collect at most the fast compute row limit.
 */
public class FastDetailRestriction implements Restriction {
    /**
     * The same code FastGroupRestriction throws with.
     */
    private static final int OUT_OF_LIMIT_CODE = 61300421;

    private final int rowRestriction = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_FAST_COMPUTE_LIMIT_ROW);

    @Override
    public int rowRestriction() {
        return rowRestriction;
    }

    @Override
    public void handle() {
        throw new UpdateFastComputeOutOfLimitException(OUT_OF_LIMIT_CODE, "fast compute result exceeds " + rowRestriction + " rows");
    }
}
