/*
 * Adapter that stores DataModel values in an Ehcache-backed CacheOperate, keyed by wrapping each
 * BaseCriteria with the builder's tagged key. query and put build the key the same way, so a
 * lookup hits only when the wrapped keys match.
 */
package com.solberix.spider.cache;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.ehcache.CacheContainer;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.ehcache.CacheOperate;
import com.fr.third.net.sf.ehcache.Element;

class DataModelCacheContainer implements CacheContainer<BaseCriteria, DataModel> {
    private CacheOperate cache;
    private CacheKeyWrapper.Builder keyWrapper;

    DataModelCacheContainer(CacheOperate cache, CacheKeyWrapper.Builder keyWrapper) {
        this.cache = cache;
        this.keyWrapper = keyWrapper;
    }

    @Override
    public DataModel query(BaseCriteria baseCriteria) {
        Element element = cache.get(keyWrapper.create(baseCriteria));
        // A missing entry yields null, which CacheProcedure treats as a miss.
        if (element == null) {
            return null;
        }
        return (DataModel) element.getObjectValue();
    }

    @Override
    public void put(BaseCriteria baseCriteria, DataModel dataModel) {
        cache.put(new Element(keyWrapper.create(baseCriteria), dataModel));
    }
}
