/*
 * Accepts a criteria only when its entity is an AbstractDirectAnalysisEntity.
 */
package com.solberix.direct.impl.procedure.routing.strategy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.direct.api.entity.AbstractDirectAnalysisEntity;
import com.solberix.procedure.routing.Strategy;

import java.util.Objects;

public class AnalysisStrategy implements Strategy<BaseCriteria> {
    @Override
    public boolean match(BaseCriteria baseCriteria) {
        // baseCriteria must not be null, because getEntity is called on it without a guard; a null
        // entity gives false.
        return Objects.nonNull(baseCriteria.getEntity())
                && baseCriteria.getEntity() instanceof AbstractDirectAnalysisEntity;
    }
}
