/*
 * Wraps one Ehcache cache and passes each call straight to it, so callers can put, get, test,
 * remove, count and list keys without holding the cache itself; getCache hands back the wrapped
 * instance when more is needed.
 */
package com.solberix.ehcache;

import com.fr.third.net.sf.ehcache.Cache;
import com.fr.third.net.sf.ehcache.Element;

import java.util.List;

/**
 * The operations of a cache that the procedures use.
 */
public class CacheOperate {

    private final Cache cache;

    public CacheOperate(Cache cache) {
        this.cache = cache;
    }

    public void put(Element element) {
        cache.put(element);
    }

    /**
     * @return the element of the key, or null when there is none or it expired
     */
    public Element get(Object key) {
        return cache.get(key);
    }

    public boolean isKeyInCache(Object key) {
        return cache.isKeyInCache(key);
    }

    public boolean remove(Object key) {
        return cache.remove(key);
    }

    @SuppressWarnings("rawtypes")
    public List getKeys() {
        // Raw list as Ehcache returns it, hence the suppressed warning.
        return cache.getKeys();
    }

    public int getSize() {
        return cache.getSize();
    }

    public Cache getCache() {
        return cache;
    }
}
