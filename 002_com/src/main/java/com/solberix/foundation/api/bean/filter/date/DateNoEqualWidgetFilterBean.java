/*
 * A date filter whose operand is a DateWidgetBean. It reports the constant 43 from getFilterType
 * and hands itself to a DateFilterBeanVisitor in accept. Equality and hashing build on the base
 * class. clone copies base state first and the operand second.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateWidgetBean;
import com.fr.stable.AssistUtils;

public class DateNoEqualWidgetFilterBean extends AbstractDateFilterBean<DateWidgetBean> {
    @Override
    public int getFilterType() {
        return 43;
    }


    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateNoEqualWidgetFilterBean && super.equals(o);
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
    public DateNoEqualWidgetFilterBean clone() {
        DateNoEqualWidgetFilterBean dateBlongFilterBean = new DateNoEqualWidgetFilterBean();
        cloneValueTo(dateBlongFilterBean);
        // The operand passes through BeanCloneUtils.cloneBean before it is set on the copy, as in
        // the other bean-valued date filters.
        dateBlongFilterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return dateBlongFilterBean;
    }
}
