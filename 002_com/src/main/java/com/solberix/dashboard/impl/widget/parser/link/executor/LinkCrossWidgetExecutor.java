/*
 * Runs a link query on a cross widget. Only the column dimensions are adapted to the link; then
 * the combined dimension list is rebuilt, and the widget's expanders, page sizes and filters are
 * overwritten on the caller's object. execute applies the supplied function and keeps only the
 * cross result's X tree for value collection.
 */
package com.solberix.dashboard.impl.widget.parser.link.executor;

import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.dashboard.impl.widget.parser.link.click.LinkClickValue;
import com.solberix.dashboard.impl.widget.parser.link.widget.CustomLinkInfo;
import com.solberix.impl.bicriteria.expander.AllExpander;
import com.solberix.utils.ListBuilder;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public class LinkCrossWidgetExecutor extends AbstractLinkComponentWidgetExecutor {

    private CrossWidget crossWidget;
    private Function<CrossWidget, Cross<?>> executor;

    public LinkCrossWidgetExecutor(CrossWidget crossWidget, CustomLinkInfo customLinkInfo, LinkClickValue clickValue, Function<CrossWidget, Cross<?>> executor, BiFunction<String, String, Dimension> dimensionSwitcher) {
        super(customLinkInfo, clickValue, dimensionSwitcher);
        this.crossWidget = crossWidget;
        this.executor = executor;
        // Runs only after both fields are assigned, because updateWidget reads crossWidget.
        init();
    }

    private void init() {
        updateWidget(crossWidget);
    }

    @Override
    protected void updateExpander() {
        crossWidget.setColExpander(new AllExpander());
        crossWidget.setRowExpander(new AllExpander());
    }

    @Override
    protected void updatePageInfo() {
        crossWidget.setPageRowSize(-1);
        crossWidget.setPageColumnSize(-1);
    }

    @Override
    protected void updateDimension() {
        List<Dimension> newColDimension = getUpdatedDimensionsAndExpandIndex(crossWidget.getColDimensions());
        crossWidget.setColDimensions(newColDimension);
        // The flat dimension list is rebuilt from the row dimensions followed by the adapted
        // column dimensions, so it matches the replaced columns.
        crossWidget.setDimensions(new ListBuilder().addAll(crossWidget.getRowDimensions()).addAll(crossWidget.getColDimensions()).build());
    }

    @Override
    protected Tree execute() {
        Cross<?> execute = executor.apply(crossWidget);
        return execute.getXTree();
    }

}
