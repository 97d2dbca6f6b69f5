/*
 * Converts criterion projection trees into selector Dimension trees, with one visit method for
 * each projection kind. Field and constant projections become leaf dimensions directly. Case-when
 * and function projections first convert their inner projection with this same visitor and then
 * wrap the result. Aggregate basic functions go to a new DimensionFromBasicAggProjectionVisitor.
 * Formula projections convert each named parameter through DimensionHelper, then build a formula
 * dimension flagged as aggregate or not. Only the two aggregate paths read the optional group
 * list.
 */
package com.solberix.selector.helper.visitor;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.DimensionHelper;
import com.solberix.selector.impl.projection.CaseWhenDimension;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class DimensionFromProjectionVisitor implements ProjectionVisitor<Dimension> {
    /**
     * Stays null when the no-argument constructor is used. It is read only by the two aggregate
     * visits, which pass it on as it is.
     */
    @Nullable
    private List<Dimension> groups;

    public DimensionFromProjectionVisitor() {
    }

    public DimensionFromProjectionVisitor(@Nullable List<Dimension> groups) {
        this.groups = groups;
    }

    @Override
    public Dimension visit(CaseWhenProjection projection) {
        DisaggregateProjection base = projection.getProjection();
        // The base is converted by this same instance, so nested case-when or function projections
        // recurse through these methods before the case-when dimension is built around them.
        Dimension accept = base.accept(this);
        return new CaseWhenDimension(accept, projection.getCaseWhen(), projection.getType(), projection.getAlias());
    }

    @Override
    public Dimension visit(AggregateBasicFunctionProjection projection) {
        // A new visitor is made for each call because it holds this projection. acceptAggregate
        // then calls back into the visit method for the projection's function kind.
        return projection.acceptAggregate(new DimensionFromBasicAggProjectionVisitor(groups, projection));
    }

    @Override
    public Dimension visit(AggregateFormulaProjection projection) {
        Map<String, AggregateProjection> paras = projection.getParas();
        // Sized to the parameter count. Each key is copied unchanged, so every parameter name in
        // the formula maps to its converted dimension.
        Map<String, Dimension> dimensionParas = new HashMap<>(paras.size());
        for (String key : paras.keySet()) {
            dimensionParas.put(key, DimensionHelper.fromAggregateProjection(paras.get(key), groups));
        }
        // The true flag marks an aggregate formula. The disaggregate path below passes false and
        // converts its parameters without groups; apart from the helper used, that flag is the
        // only difference between the two formula paths.
        return BaseDimensions.formula(projection.getFormula(), dimensionParas, true, projection.getType(), projection.getAlias());
    }

    @Override
    public Dimension visit(DisaggregateBasicFunctionProjection projection) {
        // The inner projection is converted first by this visitor, then the function, type and
        // alias are applied around it.
        return BaseDimensions.functionField(projection.getProjection().accept(this), projection.getFunction(), projection.getType(), projection.getAlias());
    }

    @Override
    public Dimension visit(DisaggregateFormulaProjection projection) {
        Map<String, DisaggregateProjection> paras = projection.getParas();
        Map<String, Dimension> dimensionParas = new HashMap<>(paras.size());
        for (String key : paras.keySet()) {
            dimensionParas.put(key, DimensionHelper.fromDisProjection(paras.get(key)));
        }
        return BaseDimensions.formula(projection.getFormula(), dimensionParas, false, projection.getType(), projection.getAlias());
    }

    @Override
    public Dimension visit(FieldProjection projection) {
        return BaseDimensions.field(projection.getFieldName(), projection.getType(), projection.getAlias());
    }

    @Override
    public Dimension visit(ConstantProjection projection) {
        return BaseDimensions.constant(projection.getValue(), projection.getType(), projection.getAlias());
    }

}
