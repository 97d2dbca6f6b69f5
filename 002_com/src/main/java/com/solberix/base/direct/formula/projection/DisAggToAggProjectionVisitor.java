/*
 * Wraps a row-level projection in a basic aggregate projection for a given function and parameter
 * map. Formulas, fields and constants all take the same path. The projection is first translated
 * for the function, and its aggregate result type is derived from the function and the translated
 * type. The alias is taken from the projection before translation.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.utils.ProjectionTypeParseUtils;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.fr.third.javax.annotation.Nonnull;

import java.util.Map;

public class DisAggToAggProjectionVisitor implements DisAggregateProjectionVisitor<AggregateProjection> {
    private BasicAggregateFunction function;
    /**
     * Function parameters read from the call; must not be null and is handed to each aggregate
     * projection built.
     */
    private Map<String, Object> paraMap;

    public DisAggToAggProjectionVisitor(BasicAggregateFunction function, @Nonnull Map<String, Object> paraMap) {
        this.function = function;
        this.paraMap = paraMap;
    }

    @Override
    public AggregateProjection visit(DisaggregateFormulaProjection projection) {
        return getAggregateProjection(projection);
    }

    private AggregateProjection getAggregateProjection(DisaggregateProjection projection) {
        // The translated projection, not the original, becomes the aggregated operand, and its
        // type feeds the result type.
        DisaggregateProjection accept = new DisaggregateProjectionTypeTranslator().translateByFunction(projection, function);
        return new AggregateBasicFunctionProjection(function, accept, ProjectionTypeParseUtils.getProjectionType(function, accept.getType()), projection.getAlias(), paraMap);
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
