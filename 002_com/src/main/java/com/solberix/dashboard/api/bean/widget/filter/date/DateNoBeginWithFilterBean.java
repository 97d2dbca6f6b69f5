/*
 * A String-valued date filter with type code 47. Accept routes to the visitor's
 * DateNoBeginWithFilterBean overload, and clone shares the String value with the copy.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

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
    public boolean equals(Object obj) {
        return obj instanceof DateNoBeginWithFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateNoBeginWithFilterBean clone() {
        DateNoBeginWithFilterBean clone = new DateNoBeginWithFilterBean();
        cloneValueTo(clone);
        // Sharing the String reference causes no problem, because Java strings cannot change after
        // creation.
        clone.setFilterValue(getFilterValue());
        return clone;
    }
}
