/*
 * Calculator for aggregate dimensions: it can rebuild the dimension with a checked inner formula,
 * but asking it for a projection always fails.
 */
package com.solberix.selector.impl.analysis.cal;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.cal.AbstractDimensionCalculator;
import com.solberix.selector.api.cal.Arguments;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.translator.utils.DimensionUtils;

import java.util.function.Function;

public class AggDimensionCalculator extends AbstractDimensionCalculator<AggDimension> {
    public AggDimensionCalculator(AggDimension dimension, Arguments arguments) {
        super(dimension, arguments);
    }

    @Override
    public Projection projection(Function<Dimension, String> findAlias) {
        // Every call ends in UnsupportedOperationException, and findAlias is never consulted.
        throw new UnsupportedOperationException();
    }

    @Override
    public Dimension checkFormula(AggDimension dimension) {
        // Works on the argument, which shadows the field; only the inner dimension is rechecked,
        // while condition, function and parameter map are copied as they are.
        return new AggDimension(DimensionUtils.checkFormula(dimension.getDimension()), dimension.getCondition(), dimension
                .getFunction(), dimension.getParaMap());
    }
}
