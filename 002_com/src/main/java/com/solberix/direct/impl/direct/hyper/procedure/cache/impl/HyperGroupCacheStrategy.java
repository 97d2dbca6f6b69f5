/*
 * Reuses a cached group value only when its tree criteria equal the query under
 * CompareUtils.isEqual.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.cache.HyperCacheStrategy;
import com.solberix.utils.CompareUtils;

public class HyperGroupCacheStrategy implements HyperCacheStrategy<HyperGroupValue> {
    @Override
    public boolean match(HyperGroupValue cacheValue, HyperCriteria query) {
        return CompareUtils.isEqual(cacheValue.getTreeCriteria(), query);
    }

    /**
     * apply makes no change, so a matching value is returned exactly as it was put.
     */
    @Override
    public void apply(HyperGroupValue cacheValue, HyperCriteria query) {

    }
}
