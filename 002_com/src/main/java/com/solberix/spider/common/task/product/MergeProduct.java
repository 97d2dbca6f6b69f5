/*
 * Product for merge slices. Its logTime logs min, max, mean and count of slice costs.
 */
package com.solberix.spider.common.task.product;

import com.solberix.spider.common.task.slice.SliceSignal;
import com.fr.log.FineLoggerFactory;

import java.util.LongSummaryStatistics;

public class MergeProduct extends AbstractProduct<Void,SliceSignal> {

    public MergeProduct(Thread thread) {
        super(thread);
    }

    @Override
    protected void logTime(LongSummaryStatistics stat) {
        // The mean is truncated by the long cast. For example, costs 10 and 15 average 12.5, which
        // is logged as 12.
        FineLoggerFactory.getLogger().info("[Data Writer] merge time summary, min:{}ms, max:{}ms, avg:{}ms, count:{}",
                stat.getMin(), stat.getMax(), (long) stat.getAverage(), stat.getCount());
    }
}
