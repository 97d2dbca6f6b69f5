/*
 * Calculator for constant dimensions: the projection is parsed with the caller's alias lookup, and
 * formula checking is a no-op.
 */
package com.solberix.selector.impl.analysis.cal;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.cal.AbstractDimensionCalculator;
import com.solberix.selector.api.cal.Arguments;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.translator.utils.ProjectionConvertUtils;

import java.util.function.Function;

public class ConstantDimensionCalculator extends AbstractDimensionCalculator<ConstantDimension> {
    public ConstantDimensionCalculator(ConstantDimension dimension, Arguments arguments) {
        super(dimension, arguments);
    }

    @Override
    public Projection projection(Function<Dimension, String> findAlias) {
        return ProjectionConvertUtils.parseDisProjection(dimension, findAlias, dimension.getAlias());
    }

    @Override
    public Dimension checkFormula(ConstantDimension dimension) {
        // Returns the argument as is, the same instance and not the calculator's own field, so
        // callers get no copy.
        return dimension;
    }
}
