/*
 * Runs a link query directly on a group widget. Construction adapts its dimensions, sets its row
 * expander and page row size, and appends link filters, all on the caller's object. execute then
 * passes that same widget to the supplied function.
 */
package com.solberix.dashboard.impl.widget.parser.link.executor;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkInfo;
import com.solberix.impl.bicriteria.expander.AllExpander;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public class LinkGroupWidgetExecutor extends AbstractLinkComponentWidgetExecutor {

    private Function<GroupWidget, Tree> executor;
    private GroupWidget widget;

    public LinkGroupWidgetExecutor(GroupWidget widget, CustomLinkInfo customLinkInfo, LinkClickValue clickValue, Function<GroupWidget, Tree> executor, BiFunction<String, String, Dimension> dimensionSwitcher) {
        super(customLinkInfo, clickValue, dimensionSwitcher);
        this.widget = widget;
        this.executor = executor;
        // Runs after both fields are assigned, since updateWidget reads widget and execute later
        // reads executor.
        init();
    }

    private void init() {
        updateWidget(widget);
    }

    @Override
    protected void updateExpander() {
        this.widget.setRowExpander(new AllExpander());
    }

    @Override
    protected void updatePageInfo() {
        this.widget.setPageRowSize(-1);
    }

    @Override
    protected void updateDimension() {
        List<Dimension> newDimensions = getUpdatedDimensionsAndExpandIndex(this.widget.getDimensions());
        this.widget.setDimensions(newDimensions);
    }

    @Override
    protected Tree execute() {
        // No copy is made; the function receives the widget that was modified during construction.
        return executor.apply(widget);
    }
}
