/*
 * A date filter whose operand is a DateWidgetBean. It reports the constant 42 from getFilterType
 * and hands itself to a DateFilterBeanVisitor in accept. equals and hashCode extend the base-class
 * versions. clone rebuilds the bean in two steps: first the base state through cloneValueTo, then
 * the operand.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateWidgetBean;
import com.fr.stable.AssistUtils;

public class DateEqualWidgetFilterBean extends AbstractDateFilterBean<DateWidgetBean> {
    @Override
    public int getFilterType() {
        return 42;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateEqualWidgetFilterBean && super.equals(o);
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
    public DateEqualWidgetFilterBean clone() {
        DateEqualWidgetFilterBean dateEqualWidgetFilterBean = new DateEqualWidgetFilterBean();
        cloneValueTo(dateEqualWidgetFilterBean);
        // The value goes through BeanCloneUtils.cloneBean before it is set, unlike the
        // String-valued siblings, which pass their value straight across.
        dateEqualWidgetFilterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return dateEqualWidgetFilterBean;
    }
}
