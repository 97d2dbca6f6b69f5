/*
 * AbstractHashGroupFunction passes the result to checkMemWithFrequency as the number of rows
 * between heap checks.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.spider.algorithm.context.FunctionContext;

/**
 * Every how many rows a group function checks its memory.
 */
public interface SummaryCheckFrequencyProvider {

    int getSummaryMemoryCheckFrequency(FunctionContext context);
}
