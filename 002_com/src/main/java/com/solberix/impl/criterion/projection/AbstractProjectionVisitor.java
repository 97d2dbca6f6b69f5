/*
 * Base for visitors that ask one question of a single projection node: every kind answers
 * Boolean.FALSE, and a subclass overrides only the kinds that may answer yes. Nothing here
 * descends into child projections, so a nested match is found only if the overriding method looks
 * there itself. Results are typed Object, so callers must cast to read the answer.
 */
package com.solberix.impl.criterion.projection;

import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;

/**
 * A yes/no question about a projection: every kind answers no (false) unless a subclass handles
 * it.
 */
public abstract class AbstractProjectionVisitor implements ExtendProjectionVisitor<Object> {

    @Override
    public Object visit(AggregateBasicFunctionProjection projection) {
        // Returns the shared Boolean.FALSE constant rather than a new object, as each visit below
        // does.
        return Boolean.FALSE;
    }

    @Override
    public Object visit(AggregateFormulaProjection projection) {
        return Boolean.FALSE;
    }

    @Override
    public Object visit(DisaggregateBasicFunctionProjection projection) {
        return Boolean.FALSE;
    }

    @Override
    public Object visit(DisaggregateFormulaProjection projection) {
        return Boolean.FALSE;
    }

    @Override
    public Object visit(FieldProjection projection) {
        return Boolean.FALSE;
    }

    @Override
    public Object visit(ConstantProjection projection) {
        return Boolean.FALSE;
    }

    @Override
    public Object visit(CaseWhenProjection projection) {
        return Boolean.FALSE;
    }

    @Override
    public Object visit(WindowProjection projection) {
        return Boolean.FALSE;
    }

    @Override
    public Object visit(DateFunctionProjection projection) {
        return Boolean.FALSE;
    }
}
