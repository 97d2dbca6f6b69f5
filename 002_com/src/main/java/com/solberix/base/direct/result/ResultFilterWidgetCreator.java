/*
 * Builds a new group or cross summary widget that shows the dimensions of a filter dimension,
 * taking table id, type, filters and targets from an existing summary widget. Each public method
 * creates the widget, sets its own layout, then calls update, which copies the shared settings and
 * sets a NodeAllExpander on both axes. update also replaces the targets with clones whose tree
 * filters are emptied. It then gives the widget a session whose table key is the source key with
 * "_InResultFilter" appended.
 */
package com.solberix.base.direct.result;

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

public class ResultFilterWidgetCreator {
    public GroupWidget createGroup(FilterDimension filterDimension, GroupWidget groupWidget) {
        GroupWidget widget = new GroupWidget();
        List<Dimension> dimensions = filterDimension.getDimensions();
        update(groupWidget, dimensions, widget);
        return widget;
    }

    public CrossWidget createCross(FilterDimension filterDimension, CrossWidget crossWidget){
        List<Dimension> dimensions = filterDimension.getDimensions();
        CrossWidget widget = new CrossWidget();
        // In the cross widget the filter dimensions go on rows only, and the column list is left
        // empty.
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
        widget.setColExpander(new NodeAllExpander());
        widget.setTargets(updateTarget(summaryWidget));
        widget.setFilters(summaryWidget.getFilters());
        widget.setPageType(-1);
        // The new session is built from the source widget's session, and its table key is then
        // rebuilt from that key plus the suffix, so results are keyed apart from the source
        // widget's.
        Session session = Session.create(summaryWidget.getSession());
        session.setBiTableKey(SimpleBITableKey.create(session.getBiTableKey().getKey() + "_InResultFilter"));
        widget.setSession(session);
    }

    @NotNull
    private List<Target> updateTarget(AbstractSummaryWidget groupWidget) {
        // Each target is cloned, and only the clone gets an empty tree-filter list, so the source
        // widget's targets are not handed on as they are.
        return groupWidget.getTargets().stream().map(target -> {
            Target copy = target.clone();
            copy.setTreeFilters(new ArrayList<>());
            return copy;
        }).collect(Collectors.toList());
    }
}
