/*
 * Adapts an AbstractConfStore holding V values into a ConfStore of E values with no cache: writes
 * convert through toConf, and each get or getAll converts stored values through toInfo again.
 * getAll builds a fresh HashMap on each call, so changing it does not reach the store. putAll
 * converts the whole batch and hands it to putAllConf in one call, returning early on an empty
 * map.
 */
package com.solberix.spider.conf.internalimp.config.store.pack.conf;

import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.internalimp.config.store.AbstractConfStore;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class ConfStoreDelegate<K, V, E>
    implements ConfStore<K, E> {

    private AbstractConfStore<K, V> confStore;


    public ConfStoreDelegate(AbstractConfStore<K, V> confStore) {
        this.confStore = confStore;
    }

    @Override
    public void put(K key, E value) {
        getConfStore().putConf(key, toConf(value));
    }

    @Override
    public E get(K key) {
        return toInfo(getConfStore().getConf(key));
    }

    @Override
    public void remove(K key) {
        getConfStore().removeConf(key);
    }

    @Override
    public Map<K, E> getAll() {
        Map<K, V> confMap = getConfStore().getAllConf();
        Map<K, E> infoMap = new HashMap<>();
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
        if (CollectionUtils.isEmptyMap(map)) {
            return;
        }
        Map<K, V> confMap = new HashMap<>();
        for (Map.Entry<K, E> entry : map.entrySet()) {
            confMap.put(entry.getKey(), toConf(entry.getValue()));
        }
        getConfStore().putAllConf(confMap);
    }

    @Override
    public void removeAll(Collection<K> keySet) {
        getConfStore().removeAllConf(keySet);
    }


    /**
     * Every method except keySet reaches the store through this accessor, so a subclass overriding
     * it changes where those calls go.
     */
    protected AbstractConfStore<K, V> getConfStore() {
        return confStore;
    }

    protected abstract V toConf(E info);

    protected abstract E toInfo(V conf);
}
