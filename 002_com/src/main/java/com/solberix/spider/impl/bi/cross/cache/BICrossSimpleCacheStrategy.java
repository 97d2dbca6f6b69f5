/*
 * Matches only when the cached criteria equals the query according to CompareUtils.isEqual; apply
 * does nothing, so a match returns the stored value unchanged.
 */
package com.solberix.spider.impl.bi.cross.cache;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.spider.impl.bi.cache.CacheStrategy;
import com.solberix.spider.impl.bi.cross.BICrossValue;
import com.solberix.utils.CompareUtils;

public class BICrossSimpleCacheStrategy implements CacheStrategy<BICrossValue> {

    @Override
    public boolean match(BICrossValue cacheValue, BICriteria query) {
        return CompareUtils.isEqual(cacheValue.getBiCriteria(), query);
    }

    @Override
    public void apply(BICrossValue cacheValue, BICriteria query) {

    }
}
