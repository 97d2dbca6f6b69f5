/*
 * Answers whether a dimension's sort depends on a given field id. Only a sort by target names
 * another field, so it is the one case that can return true, and every other sort kind answers
 * false.
 */
package com.solberix.dashboard.impl.widget.hide;

import com.solberix.dashboard.api.bean.widget.dimension.group.DimensionSortBeanVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionCustomSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionFilterASCSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionFilterCustomSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionFilterDESCSortBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.DimensionTargetSortBean;
import com.solberix.utils.CompareUtils;

public class JudgeDimensionInSortBeanVisitor implements DimensionSortBeanVisitor<Boolean> {

    /**
     * Field id compared with the sort target.
     */
    private String groupId;

    public JudgeDimensionInSortBeanVisitor(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Custom orderings name no other field.
     */
    @Override
    public Boolean visit(DimensionCustomSortBean dimensionCustomSortBean) {
        return false;
    }

    /**
     * True when the sort target equals the field id, e.g. a dimension sorted by target g checked
     * with id g.
     */
    @Override
    public Boolean visit(DimensionTargetSortBean dimensionTargetSortBean) {
        return CompareUtils.isEqual(dimensionTargetSortBean.getSortTarget(), groupId);
    }

    @Override
    public Boolean visit(DimensionFilterCustomSortBean dimensionFilterCustomSortBean) {
        return false;
    }

    @Override
    public Boolean visit(DimensionFilterASCSortBean dimensionFilterASCSortBean) {
        return false;
    }

    @Override
    public Boolean visit(DimensionFilterDESCSortBean dimensionFilterDESCSortBean) {
        return false;
    }

}
