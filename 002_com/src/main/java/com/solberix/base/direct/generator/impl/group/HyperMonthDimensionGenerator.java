/*
 * Year-and-month grouping built on the date generator. No filter dimensions are passed to the
 * group translator. create translates, takes the first group, and returns two Int function fields
 * on it, YEAR then MONTH. If the translator produced no group, it returns an empty list.
 */
package com.solberix.base.direct.generator.impl.group;

import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.constant.Type;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;

public class HyperMonthDimensionGenerator extends HyperDateDimensionGenerator {
    public HyperMonthDimensionGenerator(List<Dimension> widgetDimensions, ProjectionParser projectionParser) {
        // Passes null for the filter-widget dimensions, so the translator receives only the widget
        // dimensions.
        super(widgetDimensions, null, projectionParser);
    }

    @Override
    protected List<com.solberix.selector.api.projection.Dimension> create() {
        this.groupDirectTranslator.translate();
        com.solberix.selector.api.projection.Dimension originDimension = getDimension();
        if (originDimension == null) {
            return new ArrayList<>();
        }
        // Order matters for callers reading positions: index 0 is the year and index 1 is the
        // month of the same source dimension.
        return new ListBuilder<com.solberix.selector.api.projection.Dimension>()
                .add(BaseDimensions.functionField(originDimension, BasicDisaggregateFunction.YEAR, Type.Int))
                .add(BaseDimensions.functionField(originDimension, BasicDisaggregateFunction.MONTH, Type.Int))
                .build();
    }
}
