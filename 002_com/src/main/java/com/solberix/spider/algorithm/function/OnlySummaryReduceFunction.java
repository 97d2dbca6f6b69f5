/*
 * Reduce stage: the flag is fixed to true.
 */
package com.solberix.spider.algorithm.function;

/**
 * Merges the partial summaries of the parts into the one summary row.
 */
public class OnlySummaryReduceFunction extends OnlySummaryMapFunction {

    public OnlySummaryReduceFunction() {
        super(true);
    }
}
