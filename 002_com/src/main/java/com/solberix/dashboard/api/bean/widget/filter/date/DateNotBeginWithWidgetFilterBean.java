/*
 * Date filter bean that holds a WidgetIdBean value under type code 79. It routes itself to a
 * DateFilterBeanVisitor. It adds a concrete-type check and the type code to the base equality and
 * hash. clone copies the base state into a fresh instance before attaching a cloned value.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateNotBeginWithWidgetFilterBean extends AbstractDateFilterBean<WidgetIdBean> {
    public DateNotBeginWithWidgetFilterBean() {
    }

    @Override
    public int getFilterType() {
        return 79;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object object) {
        // Both conditions must hold: the instanceof test rejects null and any object not of this
        // class or a subclass before the base comparison runs.
        return object instanceof DateNotBeginWithWidgetFilterBean && super.equals(object);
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
    public DateNotBeginWithWidgetFilterBean clone() {
        DateNotBeginWithWidgetFilterBean cloned = new DateNotBeginWithWidgetFilterBean();
        cloneValueTo(cloned);
        cloned.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return cloned;
    }
}
