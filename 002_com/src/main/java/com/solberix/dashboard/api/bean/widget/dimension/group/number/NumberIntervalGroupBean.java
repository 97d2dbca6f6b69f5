/*
 * Number-interval dimension grouping that wraps one auto or custom value bean. Visiting it is the
 * first of two dispatches, because the wrapped value has its own accept that takes a
 * NumberIntervalCustomGroupBeanVisitor.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group.number;

import com.solberix.dashboard.api.bean.widget.dimension.group.AbstractDimensionGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.DimensionGroupBeanVisitor;

public class NumberIntervalGroupBean implements AbstractDimensionGroupBean {
    private AbstractNumberIntervalCustomGroupValueBean value;

    /**
     * Factory that sets the value through setValue. A null argument leaves the group with no
     * value.
     */
    public static NumberIntervalGroupBean create(AbstractNumberIntervalCustomGroupValueBean value) {
        NumberIntervalGroupBean numberIntervalGroupBean = new NumberIntervalGroupBean();
        numberIntervalGroupBean.setValue(value);
        return numberIntervalGroupBean;
    }

    public AbstractNumberIntervalCustomGroupValueBean getValue() {
        return value;
    }

    public void setValue(AbstractNumberIntervalCustomGroupValueBean value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return 26;
    }

    @Override
    public <T> T accept(DimensionGroupBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
