/*
 * Wraps a disaggregate projection in an aggregate function projection for the function given at
 * construction. Formula, field and constant projections all take the same path. The translator
 * first adapts the projection to an input the function accepts. The aggregate's type is then
 * derived from the function and the adapted input's type, while the alias is taken from the
 * original projection. Every other projection kind throws through the interface defaults.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

class DisAggToAggProjectionVisitor implements DisAggregateProjectionVisitor<AggregateProjection> {

    private BasicAggregateFunction function;

    public DisAggToAggProjectionVisitor(BasicAggregateFunction function) {
        this.function = function;
    }

    @Override
    public AggregateProjection visit(DisaggregateFormulaProjection projection) {
        return getAggregateProjection(projection);
    }

    private AggregateProjection getAggregateProjection(DisaggregateProjection projection) {
        // For SUM, AVG and the other numeric functions, a non-numeric input may come back wrapped
        // in a to-double formula. A function the translator does not list throws here.
        DisaggregateProjection accept = new DisaggregateProjectionTypeTranslator().translateByFunction(projection, function);

        return new AggregateBasicFunctionProjection(function, accept, ProjectionTypeParseUtils.getProjectionType(function, accept.getType()), projection.getAlias());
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
