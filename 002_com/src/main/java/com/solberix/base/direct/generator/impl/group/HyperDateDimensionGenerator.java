/*
 * Turns a widget's first grouping dimension into a year-valued integer function field. create runs
 * the inherited group translator and takes only the first group. It returns a one-element list
 * with the YEAR function of that group, or an empty list when no group was produced. Subclasses
 * reuse getDimension and the same translate-then-read order to add further date parts.
 */
package com.solberix.base.direct.generator.impl.group;

import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.constant.Type;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.List;

public class HyperDateDimensionGenerator extends HyperGroupGroupGenerator {

    public HyperDateDimensionGenerator(List<Dimension> widgetDimensions, List<Dimension> filterWidgetDimensions, ProjectionParser projectionParser) {
        super(widgetDimensions, filterWidgetDimensions, projectionParser);
    }


    @Override
    protected List<com.solberix.selector.api.projection.Dimension> create() {
        // translate must run first because getDimension reads the translator's groups.
        this.groupDirectTranslator.translate();
        com.solberix.selector.api.projection.Dimension originDimension = getDimension();
        if (originDimension == null) {
            return new ArrayList<>();
        }
        return new ListBuilder<com.solberix.selector.api.projection.Dimension>()
                .add(BaseDimensions.functionField(originDimension, BasicDisaggregateFunction.YEAR, Type.Int))
                .build();
    }

    protected com.solberix.selector.api.projection.Dimension getDimension() {
        List<com.solberix.selector.api.projection.Dimension> dimensions = this.groupDirectTranslator.getGroups();
        // Only the first group is used and any further groups are ignored. A null or empty group
        // list yields null, which create turns into an empty list.
        return CollectionUtils.isNotEmpty(dimensions) ? dimensions.get(0) : null;
    }
}
