/*
 * Builds ehcache configurations for the space info and table space info caches. Both go through
 * one shared helper that sets the name, heap entry limit, expiry and FIFO eviction.
 */
package com.solberix.update.core.impl.common;

import com.solberix.ehcache.CacheConfigs;
import com.fr.third.net.sf.ehcache.config.CacheConfiguration;
import com.fr.third.net.sf.ehcache.store.MemoryStoreEvictionPolicy;

public class AdapterCacheConfigs extends CacheConfigs {
    private static final String SPACE_INFO_CACHE_NAME = "SPACE_INFO";
    /**
     * The space info cache keeps a single entry on the heap, whereas the table space info cache
     * keeps up to 5000.
     */
    private static final int SPACE_INFO_CACHE_MAX_ENTRIES_LOCAL_HEAP = 1;
    private static final long SPACE_INFO_CACHE_TIME_TO_IDLE_SECONDS = 0L;

    private static final String TABLE_SPACE_INFO_CACHE_NAME = "TABLE_SPACE_INFO";
    private static final int TABLE_SPACE_INFO_CACHE_MAX_ENTRIES_LOCAL_HEAP = 5000;
    private static final long TABLE_SPACE_INFO_CACHE_TIME_TO_IDLE_SECONDS = 0L;


    public static CacheConfiguration getSpaceInfoCacheConfig() {

        return getCacheConfiguration(
                SPACE_INFO_CACHE_MAX_ENTRIES_LOCAL_HEAP,
                SPACE_INFO_CACHE_TIME_TO_IDLE_SECONDS,
                SPACE_INFO_CACHE_NAME);
    }

    public static CacheConfiguration getTableSpaceInfoCacheConfig() {

        return getCacheConfiguration(
                TABLE_SPACE_INFO_CACHE_MAX_ENTRIES_LOCAL_HEAP,
                TABLE_SPACE_INFO_CACHE_TIME_TO_IDLE_SECONDS,
                TABLE_SPACE_INFO_CACHE_NAME);
    }


    public static CacheConfiguration getCacheConfiguration(int cacheMaxEntriesLocalHeap, long cacheTimeToIdleSeconds, String treeCacheName) {
        CacheConfiguration cacheConfiguration = new CacheConfiguration(treeCacheName, cacheMaxEntriesLocalHeap);
        // The idle-seconds argument is applied as time to live; with the value 0 used by both
        // caches, entries do not expire by age.
        cacheConfiguration.setTimeToLiveSeconds(cacheTimeToIdleSeconds);
        // When the heap limit is reached, the oldest inserted entry is evicted first.
        cacheConfiguration.setMemoryStoreEvictionPolicyFromObject(MemoryStoreEvictionPolicy.FIFO);
        return cacheConfiguration;
    }
}
