/*
 * Calculator for function-applied field dimensions: projection uses the caller's alias lookup, and
 * formula checking rebuilds the dimension with a checked inner formula.
 */
package com.solberix.selector.impl.analysis.cal;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.cal.AbstractDimensionCalculator;
import com.solberix.selector.api.cal.Arguments;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.selector.translator.utils.ProjectionConvertUtils;

import java.util.function.Function;

public class FunctionFieldDimensionCalculator extends AbstractDimensionCalculator<FunctionFieldDimension> {
    public FunctionFieldDimensionCalculator(FunctionFieldDimension dimension, Arguments arguments) {
        super(dimension, arguments);
    }

    @Override
    public Projection projection(Function<Dimension, String> findAlias) {
        // findAlias is forwarded unchanged to the parser together with this dimension's alias.
        return ProjectionConvertUtils.parseDisProjection(dimension, findAlias, dimension.getAlias());
    }

    @Override
    public Dimension checkFormula(FunctionFieldDimension dimension) {
        // A new instance is built: only the inner dimension is checked, while function, type and
        // alias are copied.
        return new FunctionFieldDimension(DimensionUtils.checkFormula(dimension.getDimension()), dimension.getFunction(), dimension
                .getType(), dimension.getAlias());
    }
}
