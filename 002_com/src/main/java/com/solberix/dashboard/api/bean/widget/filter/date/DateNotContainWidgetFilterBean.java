/*
 * Date filter bean with a WidgetIdBean value and type code 83. It dispatches itself to a
 * DateFilterBeanVisitor. It layers a class check and the type code over the base equality and
 * hash. clone copies the base state and a cloned value into a new instance.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateNotContainWidgetFilterBean extends AbstractDateFilterBean<WidgetIdBean> {
    public DateNotContainWidgetFilterBean() {
    }

    @Override
    public int getFilterType() {
        return 83;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof DateNotContainWidgetFilterBean && super.equals(object);
    }

    @Override
    public int hashCode() {
        // Example: two beans with equal base state but codes 83 and 81 pass different second
        // arguments to AssistUtils.hashCode.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateNotContainWidgetFilterBean clone() {
        DateNotContainWidgetFilterBean cloned = new DateNotContainWidgetFilterBean();
        cloneValueTo(cloned);
        cloned.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return cloned;
    }
}
