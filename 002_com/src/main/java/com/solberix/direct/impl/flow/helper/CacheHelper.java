/*
 * Wraps the cache from CacheFactory and stores or reads DataModel values under keys built by a
 * wrapper builder tagged DirectBaseCriteria. Every public method passes its key object through
 * getCacheKey, so puts and lookups use the same key scheme.
 */
package com.solberix.direct.impl.flow.helper;

import com.solberix.api.criterion.Table;
import com.solberix.api.model.DataModel;
import com.solberix.ehcache.CacheFactory;
import com.solberix.ehcache.CacheKeyTag;
import com.solberix.ehcache.CacheKeyTagSupplier;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.ehcache.CacheOperate;
import com.fr.third.net.sf.ehcache.Element;

import java.util.Optional;

public class CacheHelper {

    private final CacheKeyWrapper.Builder keyWrapper;
    private final CacheOperate cache;

    public CacheHelper() {
        this.keyWrapper = CacheKeyWrapper.create(cacheKeyTagSuppler());
        this.cache = CacheFactory.getCache();
    }

    public void putCache(Object key, DataModel dataModel) {
        Object cacheKey = getCacheKey(key);
        cache.put(new Element(cacheKey, dataModel));
    }

    public boolean inCache(Table table) {
        return cache.isKeyInCache(getCacheKey(table));
    }

    /**
     * Returns empty when no element is stored under the key; a stored value is cast to DataModel,
     * so an entry of another type would throw ClassCastException.
     */
    public Optional<DataModel> getDataFromCache(Table table) {
        Element element = cache.get(getCacheKey(table));
        if (element != null) {
            return Optional.of((DataModel) (element.getObjectValue()));
        }
        return Optional.empty();
    }

    private CacheKeyTagSupplier cacheKeyTagSuppler() {
        return CacheKeyTag.DirectBaseCriteria;
    }

    public Object getCacheKey(Object table) {
        return keyWrapper.create(table);
    }
}
