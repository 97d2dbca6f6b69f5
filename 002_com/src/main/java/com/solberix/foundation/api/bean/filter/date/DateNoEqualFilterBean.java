/*
 * A date filter whose operand is a DateValueWrapperBean. It reports the constant 28 from
 * getFilterType and dispatches through accept. equals and hashCode extend the base class. clone
 * applies cloneValueTo to a new instance and then sets a cloneBean copy of the value.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.fr.stable.AssistUtils;

public class DateNoEqualFilterBean extends AbstractDateFilterBean<DateValueWrapperBean> {

    @Override
    public int getFilterType() {
        return 28;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // null and other filter classes fail the instanceof test, so the base comparison only runs
        // against a matching type.
        return o instanceof DateNoEqualFilterBean && super.equals(o);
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
    public DateNoEqualFilterBean clone() {
        DateNoEqualFilterBean dateBlongFilterBean = new DateNoEqualFilterBean();
        cloneValueTo(dateBlongFilterBean);
        dateBlongFilterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return dateBlongFilterBean;
    }

}
