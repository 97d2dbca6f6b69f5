/*
 * HashMap-backed SummaryCache, built only through create(), that reports itself full once it holds
 * MAX_CACHE_SIZE entries or more.
 */
package com.solberix.spider.impl.bi.model.cross.summarycache;

import java.util.HashMap;
import java.util.Map;

public class SummaryCacheImp implements SummaryCache {
    private static final int MAX_CACHE_SIZE = 10000;
    private Map<SummaryCacheKey, Double> cache = new HashMap<>();

    @Override
    public void put(SummaryCacheKey key, double summary) {
        // Stores without checking isFull, so callers must consult isFull themselves to keep the
        // map bounded; a repeated key overwrites its earlier value.
        cache.put(key, summary);
    }

    @Override
    public Double get(SummaryCacheKey key) {
        // Returns null for a key that was never put.
        return cache.get(key);
    }

    @Override
    public boolean isFull() {
        return cache.size() >= MAX_CACHE_SIZE;
    }

    private SummaryCacheImp() {
    }

    public static SummaryCacheImp create() {
        return new SummaryCacheImp();
    }
}
