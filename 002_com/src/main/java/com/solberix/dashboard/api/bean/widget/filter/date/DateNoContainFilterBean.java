/*
 * A String-valued date filter with type code 51. It mirrors the contain filter's members except
 * for its type code, its visitor overload and the class check in equals.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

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
    public boolean equals(Object obj) {
        return obj instanceof DateNoContainFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateNoContainFilterBean clone() {
        DateNoContainFilterBean clone = new DateNoContainFilterBean();
        cloneValueTo(clone);
        // The clone reuses the same immutable String rather than building a new one.
        clone.setFilterValue(getFilterValue());
        return clone;

    }
}
