/*
 * Table cache for cross values: each entry is stored under the wrapped table key, and a stored
 * value is returned only when the strategy matches its criteria to the query, after the strategy
 * has applied that query to it.
 */
package com.solberix.spider.impl.bi.cross.cache;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.ehcache.CacheOperate;
import com.solberix.spider.impl.bi.cache.BITableCache;
import com.solberix.spider.impl.bi.cache.CacheStrategy;
import com.solberix.spider.impl.bi.cross.BICrossValue;
import com.fr.third.net.sf.ehcache.Element;

public class BICrossCache implements BITableCache<BICrossValue> {
    private CacheOperate cache;
    /**
     * The strategy is fixed here and cannot be passed in through the constructor.
     */
    private CacheStrategy<BICrossValue> strategy = new BICrossSimpleCacheStrategy();
    private CacheKeyWrapper.Builder keyWrapper;

    public BICrossCache(CacheOperate cache,CacheKeyWrapper.Builder keyWrapper) {
        this.cache = cache;
        this.keyWrapper=keyWrapper;
    }

    @Override
    public BICrossValue queryCache(BITableKey key, BICriteria biCriteria) {
        Element element = cache.get(keyWrapper.create(key));
        if (element != null) {
            BICrossValue value = (BICrossValue) element.getObjectValue();
            // An entry that fails the match returns null just as a missing entry does, and it
            // stays in the cache.
            if (strategy.match(value, biCriteria)) {
                strategy.apply(value, biCriteria);
                return value;
            }
            return null;
        }
        return null;
    }

    @Override
    public void putCache(BITableKey key, BICrossValue biCrossValue) {
        cache.put(new Element(keyWrapper.create(key), biCrossValue));
    }
}
