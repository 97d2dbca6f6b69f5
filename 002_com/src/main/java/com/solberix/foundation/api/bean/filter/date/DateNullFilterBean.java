/*
 * A date filter with no operand. Its value type is Object, and its setter discards input. It
 * reports the constant 31 from getFilterType and dispatches to a DateFilterBeanVisitor through
 * accept. Equality and hashing build on the base class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.fr.stable.AssistUtils;

public class DateNullFilterBean extends AbstractDateFilterBean<Object> {

    // This filter takes no value, so any value passed in is ignored
    @Override
    public void setFilterValue(Object value) {
    }

    @Override
    public int getFilterType() {
        return 31;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateNullFilterBean && super.equals(o);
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
    public DateNullFilterBean clone() {
        DateNullFilterBean dateBlongFilterBean = new DateNullFilterBean();
        cloneValueTo(dateBlongFilterBean);
        // The overridden setFilterValue ignores its argument, so this line has no effect on the
        // copy.
        dateBlongFilterBean.setFilterValue(getFilterValue());
        return dateBlongFilterBean;
    }
}
