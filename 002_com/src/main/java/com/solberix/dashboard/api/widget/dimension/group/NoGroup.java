/*
 * Represents the absence of grouping. It is backed by a NoGroupBean, reports type code 0 and
 * dispatches to the NoGroup overload of DimensionGroupVisitor.
 */
package com.solberix.dashboard.api.widget.dimension.group;

import com.solberix.dashboard.api.bean.widget.dimension.group.NoGroupBean;
import com.solberix.dashboard.api.widget.dimension.AbstractDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.DimensionGroupVisitor;

public class NoGroup extends AbstractDimensionGroup<NoGroupBean> {
    @Override
    public <T> T accept(DimensionGroupVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getType() {
        return 0;
    }
}
