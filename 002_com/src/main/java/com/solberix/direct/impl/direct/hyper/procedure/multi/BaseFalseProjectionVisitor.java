/*
 * Gives each of the seven projection kinds a default answer of false, so a concrete
 * ProjectionVisitor<Boolean> that tests projections for some property only overrides the visits
 * whose kind should answer true. No visit here reads the projection it gets, so no nested
 * projection is walked; any recursion into children has to be written in the subclass override.
 * Being abstract, it cannot be instantiated directly as a visitor.
 */
package com.solberix.direct.impl.direct.hyper.procedure.multi;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public abstract class BaseFalseProjectionVisitor implements ProjectionVisitor<Boolean> {
    @Override
    public Boolean visit(AggregateBasicFunctionProjection projection) {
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
        return false;
    }
}
