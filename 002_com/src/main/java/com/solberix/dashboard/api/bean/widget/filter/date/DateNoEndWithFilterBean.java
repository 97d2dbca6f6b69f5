/*
 * A String-valued date filter with type code 49. Its accept, equals, hashCode, toString and clone
 * take the same shape as the end-with filter, which uses 48.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.fr.stable.AssistUtils;

public class DateNoEndWithFilterBean extends AbstractDateFilterBean<String> {
    @Override
    public int getFilterType() {
        return 49;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Even when the inherited state matches, this returns true only if the argument is also a
        // DateNoEndWithFilterBean.
        return obj instanceof DateNoEndWithFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateNoEndWithFilterBean clone() {
        DateNoEndWithFilterBean clone = new DateNoEndWithFilterBean();
        cloneValueTo(clone);
        clone.setFilterValue(getFilterValue());
        return clone;
    }
}
