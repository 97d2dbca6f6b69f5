/*
 * Group backed by a SummaryGroupBean that reports the fixed code 27, whatever the bean holds, and
 * dispatches to the SummaryTypeGroup overload of DimensionGroupVisitor.
 */
package com.solberix.dashboard.api.widget.dimension.group;

import com.solberix.dashboard.api.bean.widget.dimension.group.SummaryGroupBean;
import com.solberix.dashboard.api.widget.dimension.AbstractDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.DimensionGroupVisitor;

public class SummaryTypeGroup extends AbstractDimensionGroup<SummaryGroupBean> {

    @Override
    public int getType() {
        return 27;
    }

    @Override
    public <T> T accept(DimensionGroupVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
