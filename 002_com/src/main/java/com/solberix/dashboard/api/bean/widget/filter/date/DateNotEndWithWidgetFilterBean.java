/*
 * Date filter bean that holds a WidgetIdBean value under type code 81. It is visited through
 * double dispatch. Equality and hashing add the concrete class and the code to the base
 * comparison. clone fills a new instance with the copied base state and a cloned value.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateNotEndWithWidgetFilterBean extends AbstractDateFilterBean<WidgetIdBean> {
    public DateNotEndWithWidgetFilterBean() {
    }

    @Override
    public int getFilterType() {
        return 81;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof DateNotEndWithWidgetFilterBean && super.equals(object);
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
    public DateNotEndWithWidgetFilterBean clone() {
        // Building a fresh instance with the no-argument constructor keeps the clone's class
        // exact, without relying on Object.clone.
        DateNotEndWithWidgetFilterBean cloned = new DateNotEndWithWidgetFilterBean();
        cloneValueTo(cloned);
        cloned.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return cloned;
    }
}
