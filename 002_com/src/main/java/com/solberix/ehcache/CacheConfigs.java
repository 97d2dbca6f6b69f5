/*
 * Static helpers that read the cache switch from the system config and build ehcache
 * CacheConfiguration objects from a given name, size and time to live, always with
 * least-recently-used eviction.
 */
package com.solberix.ehcache;

import com.fr.third.net.sf.ehcache.config.CacheConfiguration;
import com.fr.third.net.sf.ehcache.store.MemoryStoreEvictionPolicy;
import com.solberix.config.SystemConfigManager;

/**
 * Whether results are cached, and the configurations of the engine's caches from the system settings.
 */
public class CacheConfigs {

    /**
     * @return whether query results are cached
     */
    public static boolean useCache() {
        // Nothing is cached here: the setting is read from the system config on every call.
        return SystemConfigManager.getSystemConfig().isUseCache();
    }

    /**
     * @param maxEntries the number of entries held in memory (the oldest unused goes first)
     * @param timeToLiveSeconds how long an entry lives; 0 for ever
     */
    public static CacheConfiguration createConfiguration(String name, int maxEntries, long timeToLiveSeconds) {
        CacheConfiguration configuration = new CacheConfiguration(name, maxEntries);
        configuration.setTimeToLiveSeconds(timeToLiveSeconds);
        // LRU is fixed here for every cache built through this method; callers choose only the
        // name, size and lifetime.
        configuration.setMemoryStoreEvictionPolicyFromObject(MemoryStoreEvictionPolicy.LRU);
        return configuration;
    }
}
