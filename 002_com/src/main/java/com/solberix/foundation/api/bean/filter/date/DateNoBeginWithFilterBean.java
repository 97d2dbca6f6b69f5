/*
 * A date filter whose operand is a plain String. It reports the constant 47 from getFilterType and
 * dispatches through accept to a DateFilterBeanVisitor. Equality and hashing rest on the base
 * class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.fr.stable.AssistUtils;

public class DateNoBeginWithFilterBean extends AbstractDateFilterBean<String> {
    @Override
    public int getFilterType() {
        return 47;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateNoBeginWithFilterBean && super.equals(o);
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
    public DateNoBeginWithFilterBean clone() {
        DateNoBeginWithFilterBean dateBlongFilterBean = new DateNoBeginWithFilterBean();
        cloneValueTo(dateBlongFilterBean);
        // String is immutable, so the copy can share the same value instance without cloning it.
        dateBlongFilterBean.setFilterValue(getFilterValue());
        return dateBlongFilterBean;
    }
}
