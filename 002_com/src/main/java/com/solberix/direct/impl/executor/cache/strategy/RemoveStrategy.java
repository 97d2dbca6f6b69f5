/*
 * Tells whether a cached criteria's entry should be removed when a new criteria is stored.
 */
package com.solberix.direct.impl.executor.cache.strategy;

import com.solberix.api.criterion.BaseCriteria;

public interface RemoveStrategy {
    boolean match(BaseCriteria cachedBaseCriteria, BaseCriteria newBaseCriteria);
}
