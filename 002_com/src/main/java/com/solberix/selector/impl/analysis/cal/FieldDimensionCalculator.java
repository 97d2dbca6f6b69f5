/*
 * Calculator for plain field dimensions: projection is parsed with the caller's alias lookup and
 * formula checking leaves the dimension untouched.
 */
package com.solberix.selector.impl.analysis.cal;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.selector.api.cal.AbstractDimensionCalculator;
import com.solberix.selector.api.cal.Arguments;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.translator.utils.ProjectionConvertUtils;

import java.util.function.Function;

public class FieldDimensionCalculator extends AbstractDimensionCalculator<FieldDimension> {
    public FieldDimensionCalculator(FieldDimension dimension, Arguments arguments) {
        super(dimension, arguments);
    }

    @Override
    public Projection projection(Function<Dimension, String> findAlias) {
        // findAlias is forwarded, so the caller decides which alias each referenced dimension
        // gets.
        return ProjectionConvertUtils.parseDisProjection(dimension, findAlias, dimension.getAlias());
    }

    @Override
    public Dimension checkFormula(FieldDimension dimension) {
        // Identity: the same argument instance comes back, with no formula parsing.
        return dimension;
    }
}
