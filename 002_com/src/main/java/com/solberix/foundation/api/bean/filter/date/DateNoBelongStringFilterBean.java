/*
 * A date filter whose operand is a StringBelongFilterValueBean, a value type from the string
 * package rather than the date one. It reports the constant 53 from getFilterType and dispatches
 * through accept. Equality and hashing build on the base class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.fr.stable.AssistUtils;

public class DateNoBelongStringFilterBean extends AbstractDateFilterBean<StringBelongFilterValueBean> {
    @Override
    public int getFilterType() {
        return 53;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateNoBelongStringFilterBean && super.equals(o);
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
    public DateNoBelongStringFilterBean clone() {
        DateNoBelongStringFilterBean dateBlongFilterBean = new DateNoBelongStringFilterBean();
        // cloneValueTo runs on the new instance first, and the filter value is set afterwards from
        // a cloneBean copy of this instance's value.
        cloneValueTo(dateBlongFilterBean);
        dateBlongFilterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return dateBlongFilterBean;
    }
}
