/*
 * A String-valued date filter with type code 48 that dispatches to its own visitor overload and
 * builds its copy through the inherited cloneValueTo step.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.fr.stable.AssistUtils;

public class DateEndWithFilterBean extends AbstractDateFilterBean<String> {
    @Override
    public int getFilterType() {
        return 48;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateEndWithFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateEndWithFilterBean clone() {
        DateEndWithFilterBean clone = new DateEndWithFilterBean();
        // cloneValueTo runs before the value is set, so the explicit setFilterValue call decides
        // the clone's final value.
        cloneValueTo(clone);
        clone.setFilterValue(getFilterValue());
        return clone;

    }
}
