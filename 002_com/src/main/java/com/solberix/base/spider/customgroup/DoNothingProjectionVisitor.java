/*
 * Projection visitor that leaves projections as they are: each of its seven visit methods returns
 * the argument itself.
 */
package com.solberix.base.spider.customgroup;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

/**
 * No method looks inside the projection, so nested projections are neither visited nor rebuilt.
 * The result can stand wherever a ProjectionVisitor<Projection> is expected but nothing should
 * change.
 */
public class DoNothingProjectionVisitor implements ProjectionVisitor<Projection> {
    @Override
    public Projection visit(CaseWhenProjection projection) {
        // Returning the argument rather than a new object keeps reference equality, so == checks
        // or map lookups on the result still match the input.
        return projection;
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        return projection;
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
}
