/*
 * Date filter bean typed with an Object value and type code 32. It dispatches itself to a visitor
 * and extends the base equality and hash with the class and the code. Its clone copies the base
 * state and reuses the value reference.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.fr.stable.AssistUtils;

public class DateNotNullFilterBean extends AbstractDateFilterBean<Object> {

    public DateNotNullFilterBean() {
    }

    @Override
    public int getFilterType() {
        return 32;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof DateNotNullFilterBean && super.equals(object);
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
    public DateNotNullFilterBean clone() {
        DateNotNullFilterBean cloned = new DateNotNullFilterBean();
        cloneValueTo(cloned);
        // Unlike the widget-valued beans, this passes the value to the setter as is, without
        // BeanCloneUtils.
        cloned.setFilterValue(getFilterValue());
        return cloned;
    }
}
