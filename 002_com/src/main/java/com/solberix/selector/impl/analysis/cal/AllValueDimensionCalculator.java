/*
 * Calculator for an all-value window dimension: its projection is parsed without any alias lookup,
 * and formula checking rebuilds it with a checked partition.
 */
package com.solberix.selector.impl.analysis.cal;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.cal.Arguments;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.AllValueDimension;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.selector.translator.utils.ProjectionConvertUtils;

import java.util.function.Function;

public class AllValueDimensionCalculator extends AbstractWindowCalculator<AllValueDimension> {
    public AllValueDimensionCalculator(AllValueDimension dimension, Arguments arguments) {
        super(dimension, arguments);
    }

    @Override
    public Projection projection(Function<Dimension, String> findAlias) {
        // The supplied findAlias is ignored; the lambda throws, so parsing succeeds only if
        // parseDisProjection never needs to resolve an alias for this dimension.
        return ProjectionConvertUtils.parseDisProjection(dimension, dim -> {
            throw new UnsupportedOperationException();
        }, dimension.getAlias());
    }

    @Override
    public Dimension checkFormula(AllValueDimension dimension) {
        // Only the partition-by part goes through checkFormula; the type, alias, inner dimension
        // and function are passed on unchanged.
        return new AllValueDimension(dimension.getType(), dimension.getAlias(), DimensionUtils.checkFormula(dimension
                .getPartitionBy()), dimension.getDimension(), dimension.getFunction());
    }
}
