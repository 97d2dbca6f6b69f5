/*
 * Visitor base for projection visitors that handle only disaggregate formula, field and constant
 * projections. By default, case-when, disaggregate basic-function, aggregate basic-function and
 * aggregate formula projections throw UnsupportedEngineException. Both implementations in this
 * package override just the formula, field and constant visits.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;

public interface DisAggregateProjectionVisitor<T> extends ProjectionVisitor<T> {
    /**
     * A subclass that overrides any of these defaults accepts that projection kind instead of
     * failing.
     */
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
