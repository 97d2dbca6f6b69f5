/*
 * Product for compression slices. Its logTime reports min, max, mean and count of slice costs in
 * milliseconds.
 */
package com.solberix.spider.common.task.product;

import com.solberix.spider.common.task.slice.SliceSignal;
import com.fr.log.FineLoggerFactory;

import java.util.LongSummaryStatistics;

public class CompressProduct extends AbstractProduct<Void, SliceSignal> {

	public CompressProduct(Thread thread) {
		super(thread);
	}

	@Override
	protected void logTime(LongSummaryStatistics stat) {
		// The long cast truncates the mean. With no slices, getMin gives Long.MAX_VALUE and getMax
		// gives Long.MIN_VALUE.
		FineLoggerFactory.getLogger().info("[Data Writer] compress time summary, min:{}ms, max:{}ms, avg:{}ms, count:{}",
				stat.getMin(), stat.getMax(), (long) stat.getAverage(), stat.getCount());
	}
}
