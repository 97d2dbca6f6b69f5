/*
 * Adapts an Ehcache cache to the Store interface. Missing and expired entries both read as null,
 * so a stored null cannot be told apart from an absent key: containsKey reports false and getAll
 * leaves it out.
 */
package com.solberix.update.core.impl.common;

import com.fr.third.net.sf.ehcache.Cache;
import com.fr.third.net.sf.ehcache.Element;
import com.solberix.spider.common.api.structure.store.Store;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A store kept in a cache: values may expire or be evicted as the cache's configuration says.
 */
public class CacheStore<K, V> implements Store<K, V> {

    private final Cache cache;

    public CacheStore(Cache cache) {
        this.cache = cache;
    }

    @Override
    public void put(K key, V value) {
        cache.put(new Element(key, value));
    }

    @Override
    @SuppressWarnings("unchecked")
    public V get(K key) {
        Element element = cache.get(key);
        // Ehcache returns null for an element that is absent or expired.
        return element == null ? null : (V) element.getObjectValue();
    }

    @Override
    public void remove(K key) {
        cache.remove(key);
    }

    @Override
    public Map<K, V> getAll() {
        Map<K, V> result = new HashMap<>();
        for (K key : keySet()) {
            // A key may expire between keySet and this get, hence the null check.
            V value = get(key);
            if (value != null) {
                result.put(key, value);
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<K> keySet() {
        // getKeysWithExpiryCheck leaves out expired keys, and the LinkedHashSet keeps the order of
        // the returned list.
        return new LinkedHashSet<K>((List<K>) cache.getKeysWithExpiryCheck());
    }

    @Override
    public boolean containsKey(K key) {
        return get(key) != null;
    }
}
