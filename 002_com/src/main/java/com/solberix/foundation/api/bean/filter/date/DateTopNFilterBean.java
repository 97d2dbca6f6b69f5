/*
 * A date filter whose operand is a Long. It reports the constant 29 from getFilterType and
 * dispatches through accept. equals and hashCode extend the base-class versions.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.fr.stable.AssistUtils;

public class DateTopNFilterBean extends AbstractDateFilterBean<Long> {
    @Override
    public int getFilterType() {
        return 29;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateTopNFilterBean && super.equals(o);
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
    public DateTopNFilterBean clone() {
        DateTopNFilterBean dateBlongFilterBean = new DateTopNFilterBean();
        cloneValueTo(dateBlongFilterBean);
        // Long is immutable, so the same boxed value can be shared with the copy without a
        // cloneBean step.
        dateBlongFilterBean.setFilterValue(getFilterValue());
        return dateBlongFilterBean;
    }
}
