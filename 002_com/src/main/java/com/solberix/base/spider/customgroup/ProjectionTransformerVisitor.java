/*
 * Replaces projections by lookup: every visit method passes its argument to one helper, which
 * returns the mapped replacement or the argument unchanged. The map is held by reference, so
 * changes made to it later affect later visits.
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

import java.util.Map;

public class ProjectionTransformerVisitor implements ProjectionVisitor<Projection> {
    /**
     * May be null, in which case nothing is replaced.
     */
    private Map<Projection, Projection> projectionUpdateMap;

    public ProjectionTransformerVisitor(Map<Projection, Projection> projectionUpdateMap) {
        this.projectionUpdateMap = projectionUpdateMap;
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        return getTransformerProjection(projection);
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        return getTransformerProjection(projection);
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        return getTransformerProjection(projection);
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection projection) {
        return getTransformerProjection(projection);
    }

    @Override
    public Projection visit(FieldProjection projection) {
        return getTransformerProjection(projection);
    }

    @Override
    public Projection visit(ConstantProjection projection) {
        return getTransformerProjection(projection);
    }

    @Override
    public Projection visit(CaseWhenProjection projection) {
        return getTransformerProjection(projection);
    }

    /**
     * The lookup is a single step: a replacement is not looked up again, and projections nested
     * inside the argument are not visited.
     */
    private Projection getTransformerProjection(Projection projection) {
        // A null projection or a null map returns the argument as is, so a visitor built with a
        // null map acts like DoNothingProjectionVisitor.
        if (null != projection && null != projectionUpdateMap) {
            // Example: with a map from field projection A to B, visiting A gives B, while a
            // projection absent from the map gives itself.
            return projectionUpdateMap.getOrDefault(projection, projection);
        }
        return projection;
    }
}
