/*
 * Base visitor for this package. Case-when, basic disaggregate function and both aggregate
 * projection kinds throw UnsupportedEngineException by default, so implementers only write the
 * formula, field and constant cases. Any of these four kinds that reaches an implementation
 * without an override fails at visit time rather than being handled silently.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;

interface DisAggregateProjectionVisitor<T> extends ProjectionVisitor<T> {

    @Override
    default T visit(CaseWhenProjection projection) {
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
