/*
 * Interval grouping for number dimensions, backed by a NumberIntervalGroupBean. It reports the
 * fixed type code 26 and dispatches to its own DimensionGroupVisitor overload.
 */
package com.solberix.dashboard.api.widget.dimension.group.number;

import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalGroupBean;
import com.solberix.dashboard.api.widget.dimension.AbstractDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.DimensionGroupVisitor;

public class NumberDimensionIntervalGroup extends AbstractDimensionGroup<NumberIntervalGroupBean> {

    @Override
    public int getType() {
        return 26;
    }

    @Override
    public <T> T accept(DimensionGroupVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
