/*
 * Uses the parent's object-hash grouping, but always accumulates through TaskFastFullHelper,
 * whether or not the row index is full.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.spider.algorithm.context.FunctionContext;

public class FastMemoryHashGroupMapFunction extends ObjectHashGroupMapFunction {
	@Override
	protected TaskHelper createHelper(FunctionContext context, GroupValueIndex gvi) {
		return new TaskFastFullHelper(context);
	}
}
