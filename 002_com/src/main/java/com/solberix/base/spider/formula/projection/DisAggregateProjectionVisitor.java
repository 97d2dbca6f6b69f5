/*
 * Narrows ProjectionVisitor to formula, field and constant projections. Case-when, disaggregate
 * basic-function and both aggregate projection kinds get default visits that throw
 * UnsupportedEngineException, so implementers need only supply the remaining three visits.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;

public interface DisAggregateProjectionVisitor<T> extends ProjectionVisitor<T> {

    @Override
    default T visit(CaseWhenProjection projection) {
        // Every visitor built on this interface rejects case-when projections unless it overrides
        // this method.
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(DisaggregateBasicFunctionProjection projection) {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(AggregateBasicFunctionProjection projection) {
        throw new UnsupportedEngineException();
    }

    @Override
    default T visit(AggregateFormulaProjection projection) {
        throw new UnsupportedEngineException();
    }
}
