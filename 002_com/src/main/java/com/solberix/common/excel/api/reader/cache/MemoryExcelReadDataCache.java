/*
 * Keeps read results in an access-ordered LinkedHashMap and evicts the least recently used entry
 * once the count passes the maximum. Every map access locks on the map itself, because in access
 * order even get reorders the entries.
 */
package com.solberix.common.excel.api.reader.cache;

import com.solberix.common.excel.api.reader.result.ExcelReadResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory cache holding the most recently used entries, up to a fixed count. A null result is
 * not stored.
 */
public class MemoryExcelReadDataCache extends AbstractExcelReadDataCache {
    private static final int DEFAULT_MAX_ENTRIES = 64;

    private final Map<ExcelReadDataCacheKey, ExcelReadResult> store;

    public MemoryExcelReadDataCache() {
        this(DEFAULT_MAX_ENTRIES);
    }

    public MemoryExcelReadDataCache(final int maxEntries) {
        // The true flag turns on access order, so each get moves its entry to the end and the
        // eldest entry is the one unused longest.
        this.store = new LinkedHashMap<ExcelReadDataCacheKey, ExcelReadResult>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<ExcelReadDataCacheKey, ExcelReadResult> eldest) {
                // Checked after each insert: with maxEntries 64, adding a 65th distinct key evicts
                // the least recently used entry, which keeps the size at 64.
                return size() > maxEntries;
            }
        };
    }

    @Override
    protected ExcelReadResult getElementByKey(ExcelReadDataCacheKey cacheKey) {
        // The lock is needed even for reads, because get changes the map's order.
        synchronized (store) {
            return store.get(cacheKey);
        }
    }

    @Override
    protected void putElementWithKey(ExcelReadResult tableData, ExcelReadDataCacheKey cacheKey) {
        // A null result returns before locking, so null never enters the map and any earlier entry
        // under the same key stays in place.
        if (null == tableData) {
            return;
        }
        synchronized (store) {
            store.put(cacheKey, tableData);
        }
    }

    @Override
    protected void removeElementWithKey(ExcelReadDataCacheKey cacheKey) {
        synchronized (store) {
            store.remove(cacheKey);
        }
    }
}
