/*
 * Builds groups from the widget dimensions. It also translates the filter dimensions, so their
 * projections and custom sorts are cached without becoming groups, and custom sorts can be looked
 * up by dimension id.
 */
package com.solberix.base.direct.translate.impl.group;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;

import java.util.List;

public class GroupDirectTranslator extends AbstractGroupDirectTranslator {

    private List<Dimension> filterWidgetDimensions;


    public GroupDirectTranslator(List<Dimension> widgetDimensions, List<Dimension> filterWidgetDimensions, ProjectionParser projectionParser) {
        super(widgetDimensions, projectionParser);
        this.filterWidgetDimensions = filterWidgetDimensions;
    }

    @Override
    public void translate() {
        groups.addAll(getGroupByWidgetDimension(widgetDimensions));
        // Runs after the main dimensions, so a filter dimension sharing an id with a group reuses
        // that cached group. Its returned list is dropped.
        getGroupByWidgetDimension(filterWidgetDimensions);
    }

    /**
     * Caches projections and custom sorts for further dimensions without adding them to groups.
     */
    public void translate(List<Dimension> dimensions) {
        getGroupByWidgetDimension(dimensions);
    }

    /**
     * Null when the id had no custom grouping or was never translated.
     */
    public CustomSort getCustomSort(String dId) {
        return customSortMap.get(dId);
    }
}
