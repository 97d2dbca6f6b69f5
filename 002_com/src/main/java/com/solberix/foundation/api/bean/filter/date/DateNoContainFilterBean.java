/*
 * A date filter whose operand is a String. It reports the constant 51 from getFilterType and
 * dispatches through accept. equals and hashCode combine an instanceof check or the type constant
 * with the base-class result.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.fr.stable.AssistUtils;

public class DateNoContainFilterBean extends AbstractDateFilterBean<String> {
    @Override
    public int getFilterType() {
        return 51;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateNoContainFilterBean && super.equals(o);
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
    public DateNoContainFilterBean clone() {
        DateNoContainFilterBean dateBlongFilterBean = new DateNoContainFilterBean();
        cloneValueTo(dateBlongFilterBean);
        // The String value is immutable and is handed to the copy as is; no cloneBean step is
        // needed.
        dateBlongFilterBean.setFilterValue(getFilterValue());
        return dateBlongFilterBean;
    }
}
