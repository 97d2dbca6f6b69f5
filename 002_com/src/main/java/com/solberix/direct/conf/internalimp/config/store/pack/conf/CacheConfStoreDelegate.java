/*
 * Adapts a cache-backed store of persisted V values into a ConfStore of converted E values, with
 * subclasses supplying the two conversions toConf and toInfo. Writes convert each value and pass
 * it straight to the backing store. Reads of one key or of all keys use the store's cached map of
 * converted values while it is present and the store reports it valid, and fall back to the stored
 * data otherwise. Only getAll rebuilds the cache, under a lock, and the snapshot it leaves is
 * unmodifiable.
 */
package com.solberix.direct.conf.internalimp.config.store.pack.conf;

import com.solberix.direct.persist.conf.CacheInvalidChecker;
import com.solberix.direct.persist.store.AbstractCacheMapConfStoreFD;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class CacheConfStoreDelegate<K, V, E> implements ConfStore<K, E> {
    /**
     * The cached map kept on this store holds converted E values rather than V, which is why get
     * and getAll cast it back to E.
     */
    private AbstractCacheMapConfStoreFD<K, V> confStore;

    public CacheConfStoreDelegate(AbstractCacheMapConfStoreFD<K, V> confStore) {
        this.confStore = confStore;
    }

    @Override
    public void put(K key, E value) {
        getConfStore().putConf(key, toConf(value));
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(K key) {
        // With no valid cache, get reads and converts just this one key and leaves the cache as it
        // is.
        if (isCacheValid()) {
            return (E) ((Map) confStore.getCached()).get(key);
        }
        return toInfo(confStore.getConf(key));
    }

    @Override
    public void remove(K key) {
        confStore.removeConf(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<K, E> getAll() {
        if (isCacheValid()) {
            return (Map<K, E>) confStore.getCached();
        }
        return refreshCache();
    }

    private boolean isCacheValid() {
        // Both checks are needed, because a null cache means no snapshot has been built yet,
        // whatever the store reports.
        return null != confStore.getCached() && confStore.isCacheValid();
    }

    @Override
    public Set<K> keySet() {
        // keySet goes to the backing store directly rather than to the cached map.
        return confStore.getAllConf().keySet();
    }

    @Override
    public boolean containsKey(K key) {
        return getConfStore().containsConfKey(key);
    }

    @Override
    public void putAll(Map<K, E> map) {
        if (CollectionUtils.isEmptyMap(map)) {
            return;
        }
        Map<K, V> confMap = new HashMap<K, V>();
        for (Map.Entry<K, E> entry : map.entrySet()) {
            confMap.put(entry.getKey(), toConf(entry.getValue()));
        }
        getConfStore().putAllConf(confMap);
    }

    @Override
    public void removeAll(Collection<K> keySet) {
        getConfStore().removeAllConf(keySet);
    }

    @SuppressWarnings("unchecked")
    private Map<K, E> refreshCache() {
        synchronized (this) {
            // Checking again inside the lock lets a thread that waited behind a rebuild return the
            // new snapshot instead of building another.
            if (!isCacheValid()) {
                CacheInvalidChecker cacheInvalidChecker = confStore.getCacheInvalidChecker();
                Map<K, E> cachedObject;
                // Locking the checker keeps the full read and the refreshTemp call together
                // against any other code that locks the same checker.
                synchronized (cacheInvalidChecker) {
                    // The unmodifiable wrapper stops callers of getAll from changing the shared
                    // cached map.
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
        final Map<K, V> confMap = getConfStore().getAllConf();

        Map<K, E> infoMap = new HashMap<K, E>();
        for (Map.Entry<K, V> entry : confMap.entrySet()) {
            infoMap.put(entry.getKey(), toInfo(entry.getValue()));
        }
        return infoMap;
    }

    protected abstract V toConf(E info);

    protected abstract E toInfo(V conf);

    /**
     * get, remove, getAll and keySet use the field directly, so an override of this method changes
     * only put, containsKey, putAll, removeAll and the full read in getCacheMap.
     */
    protected AbstractCacheMapConfStoreFD<K, V> getConfStore() {
        return confStore;
    }
}
