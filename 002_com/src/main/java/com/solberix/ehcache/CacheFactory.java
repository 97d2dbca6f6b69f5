/*
 * Static factory methods that each register a named cache with ConcurrentCacheManager and wrap it
 * in a CacheOperate, sized from the SystemConfig read at call time. Three pairs of settings are
 * shared: the data model settings for one cache, the tree settings for three, and the general
 * cache settings for the three paging caches. Each call builds a fresh configuration and calls
 * addCache again, so what a repeated call returns depends on how addCache treats a name already
 * present.
 */
package com.solberix.ehcache;

import com.solberix.config.SystemConfig;
import com.solberix.config.SystemConfigManager;

/**
 * The caches of the query procedures, sized from the system settings: data models by the data
 * model settings, trees and cross tables by the tree settings, pages by the cache settings.
 */
public final class CacheFactory {

    /**
     * These are the names passed to addCache, so each must stay distinct from the others.
     */
    private static final String DATA_MODEL_CACHE = "ENGINE_DATA_MODEL_CACHE";
    private static final String TREE_CACHE = "ENGINE_TREE_CACHE";
    private static final String STRING_CONTROL_TREE_CACHE = "ENGINE_STRING_CONTROL_TREE_CACHE";
    private static final String CROSS_TAB_CACHE = "ENGINE_CROSS_TAB_CACHE";
    private static final String GROUP_PAGING_CACHE = "ENGINE_GROUP_PAGING_CACHE";
    private static final String CROSS_PAGING_CACHE = "ENGINE_CROSS_PAGING_CACHE";
    private static final String DETAIL_PAGING_CACHE = "ENGINE_DETAIL_PAGING_CACHE";

    private CacheFactory() {
    }

    private static CacheOperate cache(String name, int maxEntries, long timeToLiveSeconds) {
        return new CacheOperate(ConcurrentCacheManager.getInstance().addCache(
                CacheConfigs.createConfiguration(name, maxEntries, timeToLiveSeconds)));
    }

    /**
     * Fetched anew for each setting, so the size and the seconds both come from the config current
     * at the time of the call.
     */
    private static SystemConfig config() {
        return SystemConfigManager.getSystemConfig();
    }

    /**
     * @return the cache of data models of queries
     */
    public static CacheOperate getCache() {
        return cache(DATA_MODEL_CACHE, config().getDataModelCacheHeap(), config().getDataModelCacheSeconds());
    }

    public static CacheOperate getTreeCache() {
        return cache(TREE_CACHE, config().getTreeCacheHeap(), config().getTreeCacheSeconds());
    }

    /**
     * Shares the tree settings with getTreeCache but registers under its own name, so it gets
     * equal limits and a separate entry.
     */
    public static CacheOperate getStringControlTreeCache() {
        return cache(STRING_CONTROL_TREE_CACHE, config().getTreeCacheHeap(), config().getTreeCacheSeconds());
    }

    public static CacheOperate getCrossTabCache() {
        return cache(CROSS_TAB_CACHE, config().getTreeCacheHeap(), config().getTreeCacheSeconds());
    }

    public static CacheOperate getGroupPagingCache() {
        return cache(GROUP_PAGING_CACHE, config().getCacheHeap(), config().getCacheSeconds());
    }

    public static CacheOperate getCrossPagingCache() {
        return cache(CROSS_PAGING_CACHE, config().getCacheHeap(), config().getCacheSeconds());
    }

    public static CacheOperate getDetailPagingCache() {
        return cache(DETAIL_PAGING_CACHE, config().getCacheHeap(), config().getCacheSeconds());
    }
}
