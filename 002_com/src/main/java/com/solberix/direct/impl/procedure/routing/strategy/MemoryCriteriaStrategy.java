/*
 * Accepts a criteria only when its entity is a MemoryCriteriaEntity.
 */
package com.solberix.direct.impl.procedure.routing.strategy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.direct.impl.entry.MemoryCriteriaEntity;
import com.solberix.procedure.routing.Strategy;

public class MemoryCriteriaStrategy implements Strategy<BaseCriteria> {
    @Override
    public boolean match(BaseCriteria baseCriteria) {
        if (baseCriteria == null) {
            return false;
        }
        // instanceof is false for a null entity, so that case also gives false.
        return baseCriteria.getEntity() instanceof MemoryCriteriaEntity;
    }
}
