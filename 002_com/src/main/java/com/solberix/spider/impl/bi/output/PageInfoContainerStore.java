/*
 * Process-wide store that maps a BITableKey to its PageInfoContainer in an ehcache cache. The
 * single instance is built lazily; its constructor reuses the named cache if the cache manager
 * already has one and otherwise creates one holding up to 100000 entries that expire an hour after
 * being stored.
 */
package com.solberix.spider.impl.bi.output;

import com.solberix.api.model.BITableKey;
import com.solberix.ehcache.ConcurrentCacheManager;
import com.solberix.utils.data.NullUtils;
import com.fr.third.net.sf.ehcache.Cache;
import com.fr.third.net.sf.ehcache.Element;
import com.fr.third.net.sf.ehcache.config.CacheConfiguration;

/**
 * 为了存储PageContainer
 */
public class PageInfoContainerStore {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PageInfoContainerStore INSTANCE;
    private final String OUTLET_CACHE_IDENTIFY = "outlet_cache_identify";
    private ConcurrentCacheManager cacheManager;
    private Cache cache;

    private PageInfoContainerStore() {
        cacheManager = ConcurrentCacheManager.create();
        cache = cacheManager.getCache(OUTLET_CACHE_IDENTIFY);
        if (cache == null) {
            CacheConfiguration config = new CacheConfiguration(OUTLET_CACHE_IDENTIFY, 1000 * 100);
            config.setTimeToLiveSeconds(3600);//失效时间为1小时
            cache = cacheManager.addCache(config);
        }
    }

    public static PageInfoContainerStore getInstance() {
        if (null == INSTANCE) {
            synchronized (PageInfoContainerStore.class) {
                if (null == INSTANCE) {
                    INSTANCE = new PageInfoContainerStore();
                }
            }
        }
        return INSTANCE;
    }

    public void put(BITableKey key, PageInfoContainer container) {
        cache.put(new Element(key, container));
    }

    public void remove(BITableKey key) {
        // containsKey only checks in-memory elements, so remove does nothing for a key whose
        // element is not held in memory.
        if (containsKey(key)) {
            cache.remove(key);
        }
    }

    public PageInfoContainer get(BITableKey key) {
        Element element = cache.get(key);
        if (NullUtils.isNull(element)) {
            return null;
        } else {
            // Values are stored by put as PageInfoContainer, so this cast holds for entries put
            // through this store.
            return (PageInfoContainer) element.getObjectValue();
        }
    }

    public boolean containsKey(BITableKey key) {
        return cache.isElementInMemory(key);
    }

    public int getSize() {
        return cache.getSize();
    }

    public void clearCache() {
        cache.removeAll();
    }
}
