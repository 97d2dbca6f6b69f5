/*
 * A projection visitor that answers false for every projection kind, so a subclass can override
 * only the kinds where it must answer true. The visits ignore the projection entirely and do not
 * look into wrapped projections.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;

/**
 * Every overridden visit returns false.
 */
public class DefaultFalseProjectionVisitor implements ExtendProjectionVisitor<Boolean> {
    @Override
    public Boolean visit(WindowProjection projection) {
        return false;
    }

    @Override
    public Boolean visit(DateFunctionProjection projection) {
        // Unlike the aggregate check in AggJudgeUtils, this does not recurse into the projection
        // the date function wraps.
        return false;
    }

    @Override
    public Boolean visit(AggregateBasicFunctionProjection projection) {
        // Aggregate kinds answer false here too; a subclass that needs true for them must override
        // these visits.
        return false;
    }

    @Override
    public Boolean visit(AggregateFormulaProjection projection) {
        return false;
    }

    @Override
    public Boolean visit(DisaggregateBasicFunctionProjection projection) {
        return false;
    }

    @Override
    public Boolean visit(DisaggregateFormulaProjection projection) {
        // The formula is not parsed, so an aggregate call inside it does not change the answer.
        return false;
    }

    @Override
    public Boolean visit(FieldProjection projection) {
        return false;
    }

    @Override
    public Boolean visit(ConstantProjection projection) {
        return false;
    }

    @Override
    public Boolean visit(CaseWhenProjection projection) {
        // A case-when answers false without looking at any of its branches.
        return false;
    }
}
