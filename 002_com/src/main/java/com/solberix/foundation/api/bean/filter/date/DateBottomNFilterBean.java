/*
 * Date filter bean holding a Long value, under type code 30. Its accept routes a
 * DateFilterBeanVisitor to the overload for this class, and equality is the base comparison
 * restricted to this class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.fr.stable.AssistUtils;

public class DateBottomNFilterBean extends AbstractDateFilterBean<Long> {

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        return 30;
    }

    @Override
    public boolean equals(Object obj) {
        // Another class with equal fields fails the instanceof check and is not equal.
        return obj instanceof DateBottomNFilterBean && super.equals(obj);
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
    public DateBottomNFilterBean clone() {
        DateBottomNFilterBean dateBottomNFilterBean = new DateBottomNFilterBean();
        this.cloneValueTo(dateBottomNFilterBean);
        // Long is immutable, so the value is shared rather than cloned.
        dateBottomNFilterBean.setFilterValue(this.getFilterValue());
        return dateBottomNFilterBean;
    }
}
