/*
 * Turns a formula, field or constant disaggregate projection into an aggregate projection for one
 * fixed aggregate function. Each of the three visit methods hands the input to
 * getAggregateProjection. That method first lets DisaggregateProjectionTypeTranslator coerce the
 * input to a type the function accepts. It then wraps the result in an
 * AggregateBasicFunctionProjection and keeps the input's alias. Other projection kinds reach the
 * interface defaults and throw.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.utils.ProjectionTypeParseUtils;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public class DisAggToAggProjectionVisitor implements DisAggregateProjectionVisitor<AggregateProjection> {
    /**
     * Set once per instance, so every visit aggregates with this same function.
     */
    private BasicAggregateFunction function;

    public DisAggToAggProjectionVisitor(BasicAggregateFunction function) {
        this.function = function;
    }

    @Override
    public AggregateProjection visit(DisaggregateFormulaProjection projection) {
        return getAggregateProjection(projection);
    }

    private AggregateProjection getAggregateProjection(DisaggregateProjection projection) {
        // Translation may return the input unchanged or a wrapping formula, so the result type is
        // derived from accept's type rather than the input's.
        DisaggregateProjection accept = new DisaggregateProjectionTypeTranslator().translateByFunction(projection, function);
        return new AggregateBasicFunctionProjection(function, accept
                , ProjectionTypeParseUtils.getProjectionType(function, accept.getType()), projection.getAlias());
    }

    @Override
    public AggregateProjection visit(FieldProjection projection) {
        return getAggregateProjection(projection);
    }

    @Override
    public AggregateProjection visit(ConstantProjection projection) {
        return getAggregateProjection(projection);
    }
}
