/*
 * Reuses a cached cross value only when its stored criteria equal the query under
 * CompareUtils.isEqual.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.procedure.cache.HyperCacheStrategy;
import com.solberix.utils.CompareUtils;

public class HyperCrossCacheStrategy implements HyperCacheStrategy<HyperCrossValue> {
    @Override
    public boolean match(HyperCrossValue cacheValue, HyperCriteria query) {
        return CompareUtils.isEqual(cacheValue.getCriteria(), query);
    }

    /**
     * apply leaves the value unchanged, so a matching entry is returned as stored.
     */
    @Override
    public void apply(HyperCrossValue cacheValue, HyperCriteria query) {

    }
}
