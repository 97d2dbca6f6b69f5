/*
 * String dimension bean with fixed type code 1, built the same way as the other string dimension
 * beans: its own visitor overload and an IdGroupBean default group.
 */
package com.solberix.dashboard.api.bean.widget.dimension.string;

import com.solberix.dashboard.api.bean.widget.dimension.AbstractDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.DimensionBeanVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.group.IdGroupBean;

public class StringWidgetDimensionBean extends AbstractDimensionBean {
    @Override
    public int getType() {
        return 1;
    }

    public <T> T accept(DimensionBeanVisitor<T> visitor) throws Exception {
        // Any exception the visitor throws passes to the caller unchanged.
        return visitor.visit(this);
    }

    @Override
    protected void createDefaultValue(boolean fix) {
        if (getGroup() == null) {
            setGroup(new IdGroupBean());
        }
    }
}
