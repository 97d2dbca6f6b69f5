/*
 * Builds the temporary group or cross widget that result filtering queries. It uses a filter
 * dimension's dimensions as its grouping and copies the table, type, filters and targets of the
 * source widget. Both kinds share update, which also sets both expanders to NodeAllExpander and
 * gives the widget its own session key.
 */
package com.solberix.base.spider.result;

import com.solberix.api.model.SimpleBITableKey;
import com.solberix.base.api.Session;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.CrossWidget;
import com.solberix.base.api.widget.GroupWidget;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.FilterDimension;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.impl.bicriteria.expander.NodeAllExpander;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 结果筛选的widget creator.
 * 利用filterDimension中的维度构造对应的组件
 */
public class ResultFilterWidgetCreator {

    public GroupWidget createGroup(FilterDimension filterDimension, GroupWidget groupWidget) {
        GroupWidget widget = new GroupWidget();
        List<Dimension> dimensions = filterDimension.getDimensions();
        update(groupWidget, dimensions, widget);
        return widget;
    }

    public CrossWidget createCross(FilterDimension filterDimension, CrossWidget crossWidget) {
        List<Dimension> dimensions = filterDimension.getDimensions();
        CrossWidget widget = new CrossWidget();
        // The filter dimensions become the rows and the columns stay empty, so a cross query
        // groups on them alone.
        widget.setRowDimensions(dimensions);
        widget.setColDimensions(new ArrayList<>());
        update(crossWidget, dimensions, widget);
        return widget;
    }


    private void update(AbstractSummaryWidget summaryWidget, List<Dimension> dimensions, AbstractSummaryWidget widget) {
        widget.setTableId(summaryWidget.getTableId());
        widget.setType(summaryWidget.getType());
        widget.setDimensions(dimensions);
        widget.setRowExpander(new NodeAllExpander());
        widget.setFilters(summaryWidget.getFilters());
        widget.setColExpander(new NodeAllExpander());
        widget.setTargets(updateTarget(summaryWidget));
        widget.setPageType(-1);
        // The session is created from the source widget's session, and its table key gets the
        // suffix "_InResultFilter", so the temporary query runs under a key distinct from the
        // source widget's.
        Session session = Session.create(summaryWidget.getSession());
        session.setBiTableKey(SimpleBITableKey.create(session.getBiTableKey().getKey() + "_InResultFilter"));
        widget.setSession(session);
    }


    @NotNull
    private List<Target> updateTarget(AbstractSummaryWidget groupWidget) {
        // Each target is cloned and the clone's tree filters are cleared, so target result filters
        // do not narrow the temporary query; the source widget's target list is only read.
        return groupWidget.getTargets().stream().map(target -> {
            Target copy = target.clone();
            copy.setTreeFilters(new ArrayList<>());
            return copy;
        }).collect(Collectors.toList());
    }
}
