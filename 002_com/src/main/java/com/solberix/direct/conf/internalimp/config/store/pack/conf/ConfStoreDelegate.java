/*
 * Adapts a plain store of persisted V values into a ConfStore of E values, with subclasses
 * supplying toConf and toInfo. Every call goes straight to the backing store with no caching. As a
 * result, getAll converts the whole stored map on each call and returns a new HashMap that the
 * caller may change.
 */
package com.solberix.direct.conf.internalimp.config.store.pack.conf;

import com.solberix.direct.persist.store.AbstractConfStoreFD;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class ConfStoreDelegate<K, V, E> implements ConfStore<K, E> {
    private AbstractConfStoreFD<K, V> confStore;

    public ConfStoreDelegate(AbstractConfStoreFD<K, V> confStore) {
        this.confStore = confStore;
    }

    @Override
    public void put(K key, E value) {
        getConfStore().putConf(key, toConf(value));
    }

    @Override
    public E get(K key) {
        // A missing key reaches toInfo with whatever getConf returns, so the subclass decides the
        // result.
        return toInfo(getConfStore().getConf(key));
    }

    @Override
    public void remove(K key) {
        getConfStore().removeConf(key);
    }

    @Override
    public Map<K, E> getAll() {
        final Map<K, V> confMap = getConfStore().getAllConf();

        Map<K, E> infoMap = new HashMap<K, E>();
        for (Map.Entry<K, V> entry : confMap.entrySet()) {
            infoMap.put(entry.getKey(), toInfo(entry.getValue()));
        }
        return infoMap;
    }

    @Override
    public Set<K> keySet() {
        return confStore.getAllConf().keySet();
    }

    @Override
    public boolean containsKey(K key) {
        return getConfStore().containsConfKey(key);
    }

    @Override
    public void putAll(Map<K, E> map) {
        // A map that isEmptyMap reports as empty returns here, so the store sees no putAllConf
        // call.
        if (CollectionUtils.isEmptyMap(map)) {
            return;
        }
        // Converting into a new map first lets the store receive every entry in a single
        // putAllConf call.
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

    protected abstract V toConf(E info);

    protected abstract E toInfo(V conf);

    /**
     * keySet reads the field directly, so an override of this method does not reach it.
     */
    protected AbstractConfStoreFD<K, V> getConfStore() {
        return confStore;
    }
}
