/*
 * Translates each used widget dimension into a group and appends the groups to the shared groups
 * list, in input order.
 */
package com.solberix.base.direct.translate.impl.group;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;

import java.util.List;

public class DetailDirectTranslator extends AbstractGroupDirectTranslator {
    public DetailDirectTranslator(List<Dimension> widgetDimensions, ProjectionParser projectionParser) {
        super(widgetDimensions, projectionParser);
    }

    @Override
    public void translate() {
        // Calling translate again appends the cached groups a second time, leaving duplicates in
        // groups.
        groups.addAll(getGroupByWidgetDimension(widgetDimensions));
    }
}
