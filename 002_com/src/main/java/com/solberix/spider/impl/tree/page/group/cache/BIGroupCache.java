/*
 * Keeps group trees in an ehcache-backed store, keyed by the wrapped table key. A lookup returns
 * the stored value only when the strategy says its saved criteria match the query. The constructor
 * always sets the strategy to BIGroupSimpleCacheStrategy.
 */
package com.solberix.spider.impl.tree.page.group.cache;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.ehcache.CacheKeyWrapper;
import com.solberix.ehcache.CacheOperate;
import com.solberix.spider.impl.bi.cache.BITableCache;
import com.solberix.spider.impl.bi.cache.CacheStrategy;
import com.solberix.spider.impl.tree.page.group.BIGroupValue;
import com.fr.third.net.sf.ehcache.Element;

public class BIGroupCache implements BITableCache<BIGroupValue> {
    private CacheOperate cache;
    private CacheStrategy<BIGroupValue> strategy;
    private CacheKeyWrapper.Builder keyWrapper;

    public BIGroupCache(CacheOperate cache, CacheKeyWrapper.Builder keyWrapper) {
        this.strategy = new BIGroupSimpleCacheStrategy();
        this.cache = cache;
        this.keyWrapper = keyWrapper;
    }

    @Override
    public BIGroupValue queryCache(BITableKey key, BICriteria biCriteria) {
        // A missing entry and a criteria mismatch both give null, so callers recompute in either
        // case.
        Element element = cache.get(keyWrapper.create(key));
        if (element != null) {

            BIGroupValue value = ((BIGroupValue) element.getObjectValue());

            if (strategy.match(value, biCriteria)) {
                // apply runs on the cached object itself before it is returned.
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
    public void putCache(BITableKey key, BIGroupValue value) {
        // A put replaces any earlier value under the same table key, so only the last criteria
        // stored for a key can match.
        cache.put(new Element(keyWrapper.create(key), value));
    }
}
