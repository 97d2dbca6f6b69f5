/*
 * String custom grouping at the dimension level. It wraps a StringCustomGroupValueBean and reports
 * type 2, and accept dispatches to the DimensionGroupBeanVisitor overload for this class.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group.string;

import com.solberix.dashboard.api.bean.widget.dimension.group.AbstractDimensionGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.DimensionGroupBeanVisitor;

public class StringCustomGroupBean implements AbstractDimensionGroupBean {
    /**
     * Null until setValue is called.
     */
    private StringCustomGroupValueBean value;

    public void setValue(StringCustomGroupValueBean value) {
        this.value = value;
    }

    public StringCustomGroupValueBean getValue() {
        return value;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public <T> T accept(DimensionGroupBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
