/*
 * The field is volatile, so a provider registered in one thread is seen by later callers in
 * others; registering null is ignored and keeps the current provider.
 */
package com.solberix.spider.algorithm.function;

/**
 * Holds the check frequency provider; the configured one unless another is registered.
 */
public class SummaryCheckFrequencyProviderFactory {
    private static volatile SummaryCheckFrequencyProvider provider = new DefaultSummaryCheckFrequencyProvider();

    public static SummaryCheckFrequencyProvider getProvider() {
        return provider;
    }

    public static void register(SummaryCheckFrequencyProvider newProvider) {
        if (newProvider != null) {
            provider = newProvider;
        }
    }
}
