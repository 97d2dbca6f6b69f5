/*
 * Date filter bean typed with an Object value and type code 31. accept selects the visitor
 * overload for this class. equals and hashCode build on the base class. clone copies the base
 * state and passes the current value straight to the setter.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.fr.stable.AssistUtils;

public class DateNullFilterBean extends AbstractDateFilterBean<Object> {
    public DateNullFilterBean() {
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
    public boolean equals(Object object) {
        return object instanceof DateNullFilterBean && super.equals(object);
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
        DateNullFilterBean cloned = new DateNullFilterBean();
        cloneValueTo(cloned);
        // The value is set after cloneValueTo, so it is the one the clone ends up keeping.
        cloned.setFilterValue(getFilterValue());
        return cloned;
    }
}
