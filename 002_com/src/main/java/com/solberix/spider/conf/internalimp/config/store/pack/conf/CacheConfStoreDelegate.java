/*
 * Adapts an AbstractCacheMapConfStore holding V values into a ConfStore of E values, converting
 * with the subclass's toConf on writes and toInfo on reads. Writes and key queries go straight to
 * the store. get and getAll first check a cached map of converted values kept on the store; when
 * it is valid they read it, otherwise get converts the single stored entry and getAll rebuilds the
 * whole cache through refreshCache.
 */
package com.solberix.spider.conf.internalimp.config.store.pack.conf;

import com.solberix.common.internalimp.config.conf.CacheInvalidChecker;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.internalimp.config.store.AbstractCacheMapConfStore;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class CacheConfStoreDelegate<K, V, E>
    implements ConfStore<K, E> {

    private AbstractCacheMapConfStore<K, V> confStore;


    public CacheConfStoreDelegate(AbstractCacheMapConfStore<K, V> confStore) {
        this.confStore = confStore;
    }

    @Override
    public void put(K key, E value) {
        confStore.putConf(key, toConf(value));
    }

    @Override
    public E get(K key) {
        if (isCacheValid()) {
            return (E) ((Map) confStore.getCached()).get(key);
        } else {
            return toInfo(confStore.getConf(key));
        }
    }

    @Override
    public void remove(K key) {
        confStore.removeConf(key);
    }

    @Override
    public Map<K, E> getAll() {
        if (isCacheValid()) {
            return (Map<K, E>) confStore.getCached();
        } else {
            return refreshCache();
        }
    }


    /**
     * The cache counts only when the store holds a cached map and reports it valid, so a null
     * cache always takes the slow path.
     */
    private boolean isCacheValid() {
        return null != confStore.getCached() && confStore.isCacheValid();
    }

    @Override
    public Set<K> keySet() {
        return confStore.getAllConf().keySet();
    }

    @Override
    public boolean containsKey(K key) {
        return confStore.containsConfKey(key);
    }

    @Override
    public void putAll(Map<K, E> map) {
        // An empty map returns before any conversion or store write.
        if (CollectionUtils.isEmptyMap(map)) {
            return;
        }
        Map<K, V> confMap = new HashMap<>();
        for (Map.Entry<K, E> entry : map.entrySet()) {
            confMap.put(entry.getKey(), toConf(entry.getValue()));
        }
        confStore.putAllConf(confMap);
    }

    @Override
    public void removeAll(Collection<K> keySet) {
        confStore.removeAllConf(keySet);
    }

    private Map<K, E> refreshCache() {
        // Validity is checked again after taking this lock, so threads that waited behind a
        // rebuild reuse its result instead of rebuilding.
        synchronized (this) {
            if (!isCacheValid()) {
                CacheInvalidChecker cacheInvalidChecker = confStore.getCacheInvalidChecker();
                Map<K, E> cachedObject;
                // Converting every entry and calling refreshTemp happen under the checker's lock,
                // tying the snapshot to the checker state at that moment; setCached and refresh
                // follow once it is released.
                synchronized (cacheInvalidChecker) {
                    cachedObject = Collections.unmodifiableMap(getCacheMap());
                    cacheInvalidChecker.refreshTemp();
                }
                confStore.setCached(cachedObject);
                confStore.refresh();
            }
            return (Map<K, E>) confStore.getCached();
        }
    }

    private Map<K, E> getCacheMap() {
        Map<K, V> confMap = confStore.getAllConf();
        Map<K, E> infoMap = new HashMap<>();
        for (Map.Entry<K, V> entry : confMap.entrySet()) {
            infoMap.put(entry.getKey(), toInfo(entry.getValue()));
        }
        return infoMap;
    }

    protected abstract V toConf(E info);

    protected abstract E toInfo(V conf);
}
