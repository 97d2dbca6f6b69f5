/*
 * Caches DataModel results keyed by ETLInfo in a named Ehcache cache. The cache is obtained or
 * created once in the constructor, with a size and time-to-live taken from the system config.
 * Lookups and replacements do not use the cache's own key lookup. They scan every stored key and
 * compare it with CompareUtils.isEqual, so a hit depends on that comparison rather than on the
 * key's hashCode. Each read or write of a single key happens under that key's Ehcache read or
 * write lock.
 */
package com.solberix.spider.impl.etl.cache;

import com.solberix.api.model.DataModel;
import com.solberix.config.SystemConfigManager;
import com.solberix.ehcache.CacheContainer;
import com.solberix.ehcache.CacheKeyFactory;
import com.solberix.ehcache.ConcurrentCacheManager;
import com.solberix.spider.impl.etl.ETLInfo;
import com.solberix.utils.CompareUtils;
import com.fr.third.net.sf.ehcache.Cache;
import com.fr.third.net.sf.ehcache.Element;
import com.fr.third.net.sf.ehcache.config.CacheConfiguration;

import java.util.List;

public class ETLInfoCacheContainer implements CacheContainer<ETLInfo, DataModel> {
    /**
     * Fallback entry count, used when the configured cache heap is zero or negative.
     */
    private static final int DEFAULT_HEAP_SIZE = 100;
    /**
     * Fallback time-to-live of 600 seconds, used when the configured value is zero or negative.
     */
    private static final long DEFAULT_CACHE_SECOND = 10 * 60;
    private Cache cache;

    public ETLInfoCacheContainer(String cacheName) {
        initCache(cacheName);
    }

    private void initCache(String cacheName) {
        CacheKeyFactory.CacheKey cacheKey = CacheKeyFactory.INSTANCE.getCacheKey(cacheName);
        // The configuration lambda only applies if the cache does not exist yet; an existing cache
        // with this key keeps its settings.
        cache = ConcurrentCacheManager.create().getCacheOrCreate(cacheKey, (name) -> {
            CacheConfiguration configuration = new CacheConfiguration(name, getHeapSize());
            configuration.setTimeToLiveSeconds(getCacheSeconds());
            return configuration;
        });
    }

    private int getHeapSize() {
        int cacheHeap = SystemConfigManager.getSystemConfig().getCacheHeap();
        // For example, a configured heap of 0 gives 100 entries, while 500 is used as given.
        return cacheHeap > 0 ? cacheHeap : DEFAULT_HEAP_SIZE;
    }

    private long getCacheSeconds() {
        long cacheSeconds = SystemConfigManager.getSystemConfig().getCacheSeconds();
        return cacheSeconds > 0 ? cacheSeconds : DEFAULT_CACHE_SECOND;
    }

    @SuppressWarnings("unchecked")
    @Override
    public DataModel query(ETLInfo etLinfoKey){
        // This is a linear scan over all stored keys. The first matching key with a non-null
        // element wins, and null means no match.
        List<ETLInfo> etlInfoList = cache.getKeys();
        for (ETLInfo etlInfo : etlInfoList) {
            DataModel littleDataModel = getCache(etLinfoKey,etlInfo);
            // An element can be gone by the time it is read, for example after it expired, so a
            // null result just moves on to the next key.
            if (littleDataModel != null){
               return littleDataModel;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private DataModel getCache(ETLInfo queryETlInfo,ETLInfo cacheETLInfo){
        if (isMatched(queryETlInfo,cacheETLInfo)){
            cache.acquireReadLockOnKey(cacheETLInfo);
            try {
                Element element = cache.get(cacheETLInfo);
                // The cast holds because put only stores DataModel values.
                return element == null ? null : (DataModel) element.getObjectValue();
            } finally {
                cache.releaseReadLockOnKey(cacheETLInfo);
            }
        }
        return null;
    }

    private boolean isMatched(ETLInfo queryETlInfo,ETLInfo cacheETLInfo){
        return CompareUtils.isEqual(queryETlInfo,cacheETLInfo);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void put(ETLInfo etlInfoKey, DataModel dataModel) {
        // Any stored key that compares equal is removed first, so query cannot return an older
        // value for an equal key.
        removeMatchedCache(etlInfoKey);
        cache.acquireWriteLockOnKey(etlInfoKey);
        try {
            cache.put(new Element(etlInfoKey, dataModel));
        } finally {
            cache.releaseWriteLockOnKey(etlInfoKey);
        }
    }

    @SuppressWarnings("unchecked")
    private void removeMatchedCache(ETLInfo etlInfoKey){
        List<ETLInfo> etlInfoList = cache.getKeys();
        for (ETLInfo oldEtlInfo:etlInfoList){
            // Each removal takes that old key's own write lock, not the lock of the new key.
            if (isMatched(oldEtlInfo,etlInfoKey)){
                cache.acquireWriteLockOnKey(oldEtlInfo);
                try{
                    cache.remove(oldEtlInfo);
                }finally {
                    cache.releaseWriteLockOnKey(oldEtlInfo);
                }
            }
        }
    }
}
