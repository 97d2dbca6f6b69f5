/*
 * Singleton switch point for the read cache shared by every caller of getCache.
 */
package com.solberix.common.excel.api.reader;

import com.solberix.common.excel.api.reader.cache.ExcelReadDataCache;
import com.solberix.common.excel.api.reader.cache.MemoryExcelReadDataCache;

/**
 * Holds the cache used for Excel reads. It starts with an in-memory cache; setCache replaces it
 * (null restores the in-memory one).
 */
public enum ExcelTableDataCacheManager {
    INSTANCE;

    /**
     * volatile makes a cache set through setCache visible to every thread calling getCache,
     * without any locking.
     */
    private volatile ExcelReadDataCache cache = new MemoryExcelReadDataCache();

    public ExcelReadDataCache getCache() {
        return cache;
    }

    public void setCache(ExcelReadDataCache cache) {
        this.cache = null == cache ? new MemoryExcelReadDataCache() : cache;
    }
}
