/*
 * Returns the reduce helper whatever rows the index covers, so this step merges partial results
 * instead of summing raw rows.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.spider.algorithm.context.FunctionContext;

/**
 * Merges the partial groups of the parts the same way as ArrayGroupMapFunction groups rows.
 */
public class ArrayGroupReduceFunction extends ArrayGroupMapFunction {

    @Override
    protected TaskHelper createHelper(FunctionContext context, GroupValueIndex gvi) {
        return new TaskReduceHelper(context);
    }
}
