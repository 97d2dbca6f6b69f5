/*
 * Group backed by an IdGroupBean. getType returns the fixed code 11 whatever the bean holds, and
 * accept routes to the DimensionIdGroup overload of the visitor.
 */
package com.solberix.dashboard.api.widget.dimension.group;

import com.solberix.dashboard.api.bean.widget.dimension.group.IdGroupBean;
import com.solberix.dashboard.api.widget.dimension.AbstractDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.DimensionGroupVisitor;

public class DimensionIdGroup extends AbstractDimensionGroup<IdGroupBean> {

    @Override
    public <T> T accept(DimensionGroupVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getType() {
        return 11;
    }
}
