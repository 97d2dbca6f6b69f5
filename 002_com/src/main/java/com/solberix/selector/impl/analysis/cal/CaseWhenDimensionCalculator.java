/*
 * Calculator for case-when dimensions, which resolves aliases through the caller's lookup when
 * building its projection and rechecks the inner formula on request.
 */
package com.solberix.selector.impl.analysis.cal;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.cal.AbstractDimensionCalculator;
import com.solberix.selector.api.cal.Arguments;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.selector.translator.utils.ProjectionConvertUtils;

import java.util.function.Function;

public class CaseWhenDimensionCalculator extends AbstractDimensionCalculator<CaseWhenDimension> {
    public CaseWhenDimensionCalculator(CaseWhenDimension dimension, Arguments arguments) {
        super(dimension, arguments);
    }

    @Override
    public Projection projection(Function<Dimension, String> findAlias) {
        // findAlias is passed through, so referenced dimensions are resolved by the caller's
        // lookup rather than rejected as in the window calculators.
        return ProjectionConvertUtils.parseDisProjection(dimension, findAlias, dimension.getAlias());
    }

    @Override
    public Dimension checkFormula(CaseWhenDimension dimension) {
        // Builds a new instance from the argument: the inner dimension is checked, while the
        // custom group column, type and alias are copied.
        return new CaseWhenDimension(DimensionUtils.checkFormula(dimension.getDimension()), dimension.getCustomGroupColumn(), dimension
                .getType(), dimension.getAlias());
    }
}
