/*
 * Rewrites projections so that fields flagged true in customGroup are referenced by their alias
 * instead of their field name. Only field projections, and the field inside a basic aggregate, are
 * rewritten. Every other projection kind is returned unchanged.
 */
package com.solberix.spider.impl.etl.handler.utils;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Map;

public class ReplaceFieldNameProjectionVisitor implements ProjectionVisitor<Projection> {
    /**
     * Field name to flag. Only a key present with value true triggers replacement; a missing key
     * or false keeps the projection.
     */
    private Map<String, Boolean> customGroup;

    public ReplaceFieldNameProjectionVisitor(Map<String, Boolean> customGroup) {
        this.customGroup = customGroup;
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        // The inner projection is visited first, and the cast requires its result to be a
        // DisaggregateProjection.
        DisaggregateProjection accept = (DisaggregateProjection) projection.getProjection().accept(this);
        // Builds a new aggregate with the original function, type and alias, so the input
        // projection is left unmodified.
        return new AggregateBasicFunctionProjection(projection.getFunction(), accept, projection.getType(), projection.getAlias());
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
        // containsKey comes before get, so an absent key never unboxes a null Boolean. For
        // example, with {"region": true}, field region and alias r become field("r", type, "r").
        if (customGroup.containsKey(projection.getFieldName()) && customGroup.get(projection.getFieldName())) {
            // The alias is used as both the field name and the alias of the new projection.
            return BaseProjections.field(projection.getAlias(), projection.getType(), projection.getAlias());
        } else {
            return projection;
        }
    }

    @Override
    public Projection visit(ConstantProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(CaseWhenProjection projection) {
        return projection;
    }
}
