/*
 * Stores and looks up group tree results in a CacheOperate store, under keys built from a
 * HyperTableKey by the CacheKeyWrapper builder. A stored value is returned only if the strategy
 * matches its criteria to the query, and apply runs on it first. A missing element and a
 * non-matching element both yield null.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.cache.HyperCacheStrategy;
import com.solberix.direct.impl.direct.hyper.procedure.cache.HyperTableCache;
import com.solberix.direct.impl.direct.hyper.procedure.cache.HyperTableKey;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.ehcache.CacheOperate;
import com.fr.third.net.sf.ehcache.Element;

public class HyperGroupCache implements HyperTableCache<HyperGroupValue> {
    private CacheOperate cache;
    private HyperCacheStrategy<HyperGroupValue> strategy = new HyperGroupCacheStrategy();
    private CacheKeyWrapper.Builder keyWrapper;

    public HyperGroupCache(CacheOperate cache, CacheKeyWrapper.Builder keyWrapper) {
        this.cache = cache;
        this.keyWrapper = keyWrapper;
    }

    @Override
    public HyperGroupValue queryCache(HyperTableKey key, HyperCriteria biCriteria) {

        // Both queryCache and putCache wrap keys with the same builder, so equal HyperTableKeys
        // must map to equal cache keys.
        Element element = cache.get(keyWrapper.create(key));
        if (element != null) {
            HyperGroupValue value = (HyperGroupValue) element.getObjectValue();
            // The key alone is not enough: a hit whose stored criteria differ from the query is
            // handled as a miss.
            if (strategy.match(value, biCriteria)) {
                strategy.apply(value, biCriteria);
                return value;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void putCache(HyperTableKey key, HyperGroupValue value) {
        // Replaces any element already stored under the same wrapped key.
        cache.put(new Element(keyWrapper.create(key), value));
    }
}
