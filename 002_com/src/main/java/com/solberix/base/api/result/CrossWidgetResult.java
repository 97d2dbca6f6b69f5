/*
 * Carries the outcome of a cross query: the computed Cross, the widget's display settings, the
 * paging container, and four flags that say whether paging can move forward or back on each axis.
 */
package com.solberix.base.api.result;

import com.solberix.api.model.Cross;
import com.solberix.base.api.widget.property.WidgetProperty;
import com.solberix.spider.impl.bi.output.PlanePageInfoContainer;

public class CrossWidgetResult implements WidgetResult {
    private Cross cross;
    private boolean hasHorizontalNextPage;
    private boolean hasHorizontalPreviousPage;
    private boolean hasVerticalNextPage;
    private boolean hasVerticalPreviousPage;
    private WidgetProperty widgetProperty;
    private PlanePageInfoContainer container;

    public CrossWidgetResult(Cross cross, WidgetProperty widgetProperty, PlanePageInfoContainer container) {
        this.cross = cross;
        this.container = container;
        // The flags are set once here from the container, and the getters do not recompute them. A
        // container that is both horizontally first and horizontally end, such as a single page,
        // gives false for both horizontal flags. A null container throws NullPointerException.
        this.hasHorizontalNextPage = !container.isHorizontalEnd();
        this.hasHorizontalPreviousPage = !container.isHorizontalFirst();
        this.hasVerticalNextPage = !container.isVerticalEnd();
        this.hasVerticalPreviousPage = !container.isVerticalFirst();
        this.widgetProperty = widgetProperty;
    }

    public Cross getCross() {
        return cross;
    }

    public PlanePageInfoContainer getContainer() {
        return container;
    }

    public boolean isHasHorizontalNextPage() {
        return hasHorizontalNextPage;
    }

    public boolean isHasHorizontalPreviousPage() {
        return hasHorizontalPreviousPage;
    }

    public boolean isHasVerticalNextPage() {
        return hasVerticalNextPage;
    }

    public boolean isHasVerticalPreviousPage() {
        return hasVerticalPreviousPage;
    }

    public WidgetProperty getWidgetProperty() {
        return widgetProperty;
    }

}
