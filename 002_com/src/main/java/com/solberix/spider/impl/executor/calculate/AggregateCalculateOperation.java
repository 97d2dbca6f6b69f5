/*
 * Specializes CalculateOperation for aggregate formulas. AggCalculateProjectionChecker selects
 * AggregateFormulaProjection instances, caseFormulaProjection casts them, and each formula's
 * result type is read from the projection itself.
 */
package com.solberix.spider.impl.executor.calculate;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;

class AggregateCalculateOperation extends CalculateOperation<AggregateFormulaProjection, AggregateProjection> {
    /**
     * The unchecked cast holds because CalculateOperation calls this only after the checker has
     * accepted the projection.
     */
    @Override
    protected AggregateFormulaProjection caseFormulaProjection(Projection projection) {
        return (AggregateFormulaProjection) projection;
    }

    @Override
    protected CalculateProjectionChecker<AggregateFormulaProjection> initCalculateProjectionChecker() {
        return new AggCalculateProjectionChecker();
    }

    @Override
    protected Type getProjectionType(AggregateFormulaProjection calculateProjection) {
        return calculateProjection.getType();
    }
}
