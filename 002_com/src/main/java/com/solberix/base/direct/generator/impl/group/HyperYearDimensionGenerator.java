/*
 * Year-only grouping. It keeps the date generator's create unchanged, yielding one Int YEAR field
 * on the first group, and passes null filter dimensions.
 */
package com.solberix.base.direct.generator.impl.group;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;

import java.util.List;

public class HyperYearDimensionGenerator extends HyperDateDimensionGenerator {

    public HyperYearDimensionGenerator(List<Dimension> widgetDimensions, ProjectionParser projectionParser) {
        super(widgetDimensions, null, projectionParser);
    }
}
