/*
 * Fixes the criteria type of CacheStrategy to HyperCriteria, leaving the cached data type open.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public interface HyperCacheStrategy<T> extends CacheStrategy<T, HyperCriteria> {
}
