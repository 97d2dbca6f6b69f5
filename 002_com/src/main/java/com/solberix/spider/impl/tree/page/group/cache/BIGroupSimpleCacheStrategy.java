/*
 * A cached group tree is usable only when its stored criteria equal the query, as tested by
 * CompareUtils.isEqual. apply leaves a match unchanged.
 */
package com.solberix.spider.impl.tree.page.group.cache;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.spider.impl.bi.cache.CacheStrategy;
import com.solberix.spider.impl.tree.page.group.BIGroupValue;
import com.solberix.utils.CompareUtils;

public class BIGroupSimpleCacheStrategy implements CacheStrategy<BIGroupValue> {
    @Override
    public boolean match(BIGroupValue cacheValue, BICriteria query) {
        return CompareUtils.isEqual(cacheValue.getTreeCriteria(), query);
    }

    @Override
    public void apply(BIGroupValue cacheValue, BICriteria query) {
        // do nothing
    }
}
