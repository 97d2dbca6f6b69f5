/*
 * A date filter whose operand is a DateRangeValueBean. It reports the constant 24 from
 * getFilterType and dispatches through accept. equals and hashCode extend the base class. clone
 * runs cloneValueTo on a new instance and then sets a cloneBean copy of the range.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateRangeValueBean;
import com.fr.stable.AssistUtils;

public class DateNoBelongFilterBean extends AbstractDateFilterBean<DateRangeValueBean> {
    @Override
    public int getFilterType() {
        return 24;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test gives false for null and for any unrelated filter class before the
        // base class compares shared state.
        return o instanceof DateNoBelongFilterBean && super.equals(o);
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
    public DateNoBelongFilterBean clone() {
        DateNoBelongFilterBean dateBlongFilterBean = new DateNoBelongFilterBean();
        cloneValueTo(dateBlongFilterBean);
        dateBlongFilterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return dateBlongFilterBean;
    }
}
