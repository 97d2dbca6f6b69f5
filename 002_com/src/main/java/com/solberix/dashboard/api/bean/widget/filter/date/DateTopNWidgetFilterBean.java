/*
 * Date filter bean that carries a WidgetIdBean value with type code 76. It dispatches itself to a
 * DateFilterBeanVisitor. equals requires this class on top of base equality, and the hash mixes in
 * the code. clone copies the base state, then attaches a value run through BeanCloneUtils.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateTopNWidgetFilterBean extends AbstractDateFilterBean<WidgetIdBean> {
    public DateTopNWidgetFilterBean() {
    }

    @Override
    public int getFilterType() {
        return 76;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test answers false for null and foreign classes without calling the base
        // equals.
        return object instanceof DateTopNWidgetFilterBean && super.equals(object);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateTopNWidgetFilterBean clone() {
        DateTopNWidgetFilterBean cloned = new DateTopNWidgetFilterBean();
        cloneValueTo(cloned);
        cloned.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return cloned;
    }
}
