/*
 * Runs a link query for a detail widget by turning it into a grouping query. Construction adapts
 * the detail widget's dimensions and appends link filters to it. execute then builds a new
 * GroupWidget that copies the table id, adapted dimensions, session, filters and data flags, with
 * AllExpander on the y axis and a page row size of -1.
 */
package com.solberix.dashboard.impl.widget.parser.link.executor;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.DetailWidget;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.builder.GroupWidgetBuilder;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkInfo;
import com.solberix.impl.bicriteria.expander.AllExpander;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public class LinkDetailWidgetExecutor extends AbstractLinkComponentWidgetExecutor {

    private Function<GroupWidget, Tree> executor;
    private DetailWidget widget;

    public LinkDetailWidgetExecutor(DetailWidget widget, CustomLinkInfo customLinkInfo, LinkClickValue clickValue, Function<GroupWidget, Tree> executor, BiFunction<String, String, Dimension> dimensionSwitcher) {
        super(customLinkInfo, clickValue, dimensionSwitcher);
        this.widget = widget;
        this.executor = executor;
        // Called only after widget is assigned, since updateWidget reads it.
        init();
    }

    private void init() {
        updateWidget(widget);
    }

    /**
     * Left empty because execute never passes the detail widget on; expansion is set on the
     * GroupWidget that execute builds.
     */
    @Override
    protected void updateExpander() {

    }

    /**
     * Likewise empty, since the page row size is set on the built GroupWidget.
     */
    @Override
    protected void updatePageInfo() {

    }

    @Override
    protected void updateDimension() {
        List<Dimension> newDimensions = getUpdatedDimensionsAndExpandIndex(this.widget.getDimensions());
        this.widget.setDimensions(newDimensions);
    }

    @Override
    protected Tree execute() {
        GroupWidget build = new GroupWidgetBuilder()
                .setTableId(widget.getTableId())
                .setDimensions(widget.getDimensions())
                .setyExpander(new AllExpander())
                .setPageRowSize(-1)
                .setSession(widget.getSession())
                .setFilters(widget.getFilters())
                .setAllData(widget.isAllData())
                .setRealData(widget.isRealData())
                .build();
        return executor.apply(build);
    }
}
