/*
 * A date filter whose value is a plain String, with a fixed type code, visitor dispatch to its own
 * overload, and the shared equals, hashCode, toString and clone shape.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.fr.stable.AssistUtils;

public class DateContainFilterBean extends AbstractDateFilterBean<String> {
    @Override
    public int getFilterType() {
        return 50;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateContainFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateContainFilterBean clone() {
        DateContainFilterBean clone = new DateContainFilterBean();
        cloneValueTo(clone);
        // The String is set by reference, which is enough because Java strings are immutable.
        clone.setFilterValue(getFilterValue());
        return clone;

    }
}
