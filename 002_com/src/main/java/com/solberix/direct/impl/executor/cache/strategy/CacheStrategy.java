/*
 * Decides whether a cached criteria can serve a query, and reshapes the cached model to fit that
 * query.
 */
package com.solberix.direct.impl.executor.cache.strategy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;

public interface CacheStrategy {
    boolean match(BaseCriteria criteriaQuery, BaseCriteria criteriaCache);

    DataModel transform(BaseCriteria criteriaQuery, BaseCriteria criteriaCache, DataModel dataModel);
}
