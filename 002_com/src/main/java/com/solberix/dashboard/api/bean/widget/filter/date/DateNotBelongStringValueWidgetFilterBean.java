/*
 * Date filter bean that carries a WidgetIdBean value and reports type code 85. accept hands the
 * bean to the matching visitor overload. equals and hashCode extend the base class with the
 * concrete type and the code. clone rebuilds the bean from the no-argument constructor plus copied
 * state.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateNotBelongStringValueWidgetFilterBean extends AbstractDateFilterBean<WidgetIdBean> {

    public DateNotBelongStringValueWidgetFilterBean() {
    }

    @Override
    public int getFilterType() {
        return 85;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof DateNotBelongStringValueWidgetFilterBean && super.equals(object);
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
    public DateNotBelongStringValueWidgetFilterBean clone() {
        DateNotBelongStringValueWidgetFilterBean cloned = new DateNotBelongStringValueWidgetFilterBean();
        cloneValueTo(cloned);
        // This runs after cloneValueTo, so the value passed through BeanCloneUtils.cloneBean is
        // what the clone ends up holding, whatever the base copy set.
        cloned.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return cloned;
    }
}
