/*
 * Unwraps a projection down to its source. Aggregate and disaggregate basic functions and
 * case-when projections recurse into their inner projection, while formulas, fields and constants
 * stop and return themselves. An aggregate function over YEAR(f) therefore resolves to f, whose
 * type DateGroupParseUtils checks for a date.
 */
package com.solberix.spider.impl.bi.group.date.dimension;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public class InnerFieldVisitor implements ProjectionVisitor<Projection> {

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    /**
     * Formulas are returned whole, so their own type decides the date check rather than any field
     * inside them.
     */
    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(FieldProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(ConstantProjection projection) {
        return projection;
    }

    /**
     * Recurses into the projection the case-when exposes, so that projection's source decides the
     * result.
     */
    @Override
    public Projection visit(CaseWhenProjection projection) {
        return projection.getProjection().accept(this);
    }
}
