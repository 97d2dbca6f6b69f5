/*
 * Treats exactly the AggregateFormulaProjection instances as calculated projections.
 * getCalculateProjection casts without checking, so callers test with isCalculateProjection first.
 */
package com.solberix.spider.impl.executor.calculate;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;

class AggCalculateProjectionChecker implements CalculateProjectionChecker<AggregateFormulaProjection> {
    @Override
    public boolean isCalculateProjection(Projection projection) {
        return projection instanceof AggregateFormulaProjection;
    }

    @Override
    public AggregateFormulaProjection getCalculateProjection(Projection projection) {
        return (AggregateFormulaProjection) projection;
    }
}
