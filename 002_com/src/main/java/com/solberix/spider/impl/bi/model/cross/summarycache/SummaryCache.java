/*
 * Caches double summary values by SummaryCacheKey and reports when the cache counts as full.
 */
package com.solberix.spider.impl.bi.model.cross.summarycache;

public interface SummaryCache {
    void put(SummaryCacheKey key, double summary);

    Double get(SummaryCacheKey key);

    boolean isFull();
}
