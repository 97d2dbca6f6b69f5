/*
 * Edits a given WidgetView in place: the builder holds that object itself, not a copy, so each
 * chained setter changes the caller's view directly and there is no build step.
 */
package com.solberix.dashboard.api.bean.widget.build;

import com.solberix.dashboard.api.bean.widget.setting.WidgetView;

import java.util.List;

public class WidgetViewBuilder {

    private WidgetView widgetView;

    public WidgetViewBuilder(WidgetView originWidgetView) {
        this.widgetView = originWidgetView;
        init(originWidgetView);
    }

    /**
     * Reads each list from the same view it writes to, so the view keeps its values unless its
     * setters change what they store.
     */
    private void init(WidgetView originWidgetView) {
        setDimension(originWidgetView.getDimension());
        setViews(originWidgetView.getViews());
        setCols(originWidgetView.getCols());

    }

    public WidgetViewBuilder setDimension(List<String> dimension) {
        widgetView.setDimension(dimension);
        return this;
    }

    public WidgetViewBuilder setViews(List<String> views) {
        widgetView.setViews(views);
        return this;
    }

    public WidgetViewBuilder setCols(List<String> cols) {
        widgetView.setCols(cols);
        return this;
    }
}
