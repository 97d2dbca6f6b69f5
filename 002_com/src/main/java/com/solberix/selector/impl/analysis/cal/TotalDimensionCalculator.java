/*
 * Calculator for total window dimensions: the projection is parsed with no alias lookup, and
 * formula checking rebuilds partition and order clauses while keeping the inner dimension and
 * frame.
 */
package com.solberix.selector.impl.analysis.cal;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.cal.Arguments;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.TotalDimension;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.selector.translator.utils.ProjectionConvertUtils;

import java.util.function.Function;

public class TotalDimensionCalculator extends AbstractWindowCalculator<TotalDimension> {
    public TotalDimensionCalculator(TotalDimension dimension, Arguments arguments) {
        super(dimension, arguments);
    }

    @Override
    public Projection projection(Function<Dimension, String> findAlias) {
        // As in the other window calculators, the caller's findAlias is replaced by a lambda that
        // throws, so an alias lookup during parsing fails.
        return ProjectionConvertUtils.parseDisProjection(dimension, dim -> {
            throw new UnsupportedOperationException();
        }, dimension.getAlias());
    }

    @Override
    public Dimension checkFormula(TotalDimension dimension) {
        // Partition-by and order-by are checked by different helpers; the inner dimension and
        // frame are copied without checking.
        return new TotalDimension(dimension.getType(), dimension.getAlias(), DimensionUtils.checkFormula(dimension
                .getPartitionBy()), DimensionUtils.checkOrderFormula(dimension.getOrderBy()), dimension.getDimension(), dimension
                .getFrame());
    }
}
