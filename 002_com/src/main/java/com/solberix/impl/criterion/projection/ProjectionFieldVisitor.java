/*
 * Finds the single FieldProjection underneath a projection tree by double dispatch. Each wrapper
 * kind (aggregate function, row-level function, custom group, date function) calls accept on its
 * inner projection with this same visitor, so the recursion goes down one level per wrapper. It
 * ends at a FieldProjection, which is returned as is, alias included. Formula, constant and window
 * kinds end the descent with null, and a null from any nested level reaches the caller unchanged.
 * The visitor keeps no state, so one instance can be reused across trees.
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
 * The field a projection reads, looking through functions, custom groups and aggregates; null for
 * formulas, constants and windows, which read no single field.
 */
public class ProjectionFieldVisitor implements ExtendProjectionVisitor<FieldProjection> {

    @Override
    public FieldProjection visit(AggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public FieldProjection visit(AggregateFormulaProjection projection) {
        return null;
    }

    @Override
    public FieldProjection visit(DisaggregateBasicFunctionProjection projection) {
        // For example, an aggregate over YEAR over field d goes down twice and returns the
        // FieldProjection for d itself.
        return projection.getProjection().accept(this);
    }

    @Override
    public FieldProjection visit(DisaggregateFormulaProjection projection) {
        return null;
    }

    @Override
    public FieldProjection visit(FieldProjection projection) {
        return projection;
    }

    @Override
    public FieldProjection visit(ConstantProjection projection) {
        return null;
    }

    @Override
    public FieldProjection visit(CaseWhenProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public FieldProjection visit(WindowProjection projection) {
        return null;
    }

    @Override
    public FieldProjection visit(DateFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }
}
