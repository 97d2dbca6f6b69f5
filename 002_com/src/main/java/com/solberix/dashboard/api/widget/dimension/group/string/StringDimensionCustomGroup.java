/*
 * Custom grouping for string dimensions, backed by a StringCustomGroupBean. It reports the fixed
 * type code 2 and dispatches to its own DimensionGroupVisitor overload.
 */
package com.solberix.dashboard.api.widget.dimension.group.string;

import com.solberix.dashboard.api.bean.widget.dimension.group.string.StringCustomGroupBean;
import com.solberix.dashboard.api.widget.dimension.AbstractDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.DimensionGroupVisitor;

public class StringDimensionCustomGroup extends AbstractDimensionGroup<StringCustomGroupBean> {

    @Override
    public <T> T accept(DimensionGroupVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getType() {
        return 2;
    }
}
