/*
 * Returns the memory check frequency for summary loops from one client configuration key, ignoring
 * the context, so every query gets the same value.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.algorithm.context.FunctionContext;

public class DefaultSummaryCheckFrequencyProvider implements SummaryCheckFrequencyProvider {

    @Override
    public int getSummaryMemoryCheckFrequency(FunctionContext context) {
        return ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_MEMORY_CHECK_FREQUENCY_GROUP);
    }
}
