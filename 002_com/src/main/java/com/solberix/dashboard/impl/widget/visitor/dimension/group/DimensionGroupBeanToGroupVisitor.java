/*
 * Builds a new runtime group object for each kind of dimension group bean, with one visit per
 * kind, and stores the visited bean in it through setValue. The result is returned as the common
 * FineDimensionGroup type, so callers get the matching group without testing the bean's class.
 */
package com.solberix.dashboard.impl.widget.visitor.dimension.group;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.DimensionGroupBeanVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.group.IdGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.NoGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.SummaryGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.TypeGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.string.StringCustomGroupBean;
import com.solberix.dashboard.api.widget.dimension.FineDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.group.DimensionIdGroup;
import com.solberix.dashboard.api.widget.dimension.group.DimensionTypeGroup;
import com.solberix.dashboard.api.widget.dimension.group.NoGroup;
import com.solberix.dashboard.api.widget.dimension.group.SummaryTypeGroup;
import com.solberix.dashboard.api.widget.dimension.group.number.NumberDimensionIntervalGroup;
import com.solberix.dashboard.api.widget.dimension.group.string.StringDimensionCustomGroup;

/**
 * Each call creates a fresh group object, so results from separate visits never share a group
 * instance.
 */
public class DimensionGroupBeanToGroupVisitor implements DimensionGroupBeanVisitor<FineDimensionGroup> {
    private WidgetDimensionBean dimensionBean;

    public DimensionGroupBeanToGroupVisitor(WidgetDimensionBean dimensionBean) {
        this.dimensionBean = dimensionBean;
    }

    @Override
    public FineDimensionGroup visit(StringCustomGroupBean stringCustomGroupBean) {
        StringDimensionCustomGroup group = new StringDimensionCustomGroup();
        // The visited bean is stored on the new group as its value, the same pattern each visit
        // follows.
        group.setValue(stringCustomGroupBean);
        return group;
    }

    @Override
    public FineDimensionGroup visit(IdGroupBean idGroupBean) {
        DimensionIdGroup group = new DimensionIdGroup();
        group.setValue(idGroupBean);
        return group;
    }

    @Override
    public FineDimensionGroup visit(TypeGroupBean typeGroupBean) {
        DimensionTypeGroup group = new DimensionTypeGroup();
        group.setValue(typeGroupBean);
        return group;
    }

    @Override
    public FineDimensionGroup visit(NoGroupBean noGroupBean) {
        // Even a bean meaning no grouping gets its own NoGroup object rather than null, so callers
        // always receive a group.
        NoGroup group = new NoGroup();
        group.setValue(noGroupBean);
        return group;
    }

    @Override
    public FineDimensionGroup visit(NumberIntervalGroupBean numberIntervalGroupBean) {
        NumberDimensionIntervalGroup group = new NumberDimensionIntervalGroup();
        group.setValue(numberIntervalGroupBean);
        return group;
    }

    @Override
    public FineDimensionGroup visit(SummaryGroupBean summaryGroupBean) {
        // Summary groups get a SummaryTypeGroup wrapping the bean, like the other five kinds.
        SummaryTypeGroup group = new SummaryTypeGroup();
        group.setValue(summaryGroupBean);
        return group;
    }
}
