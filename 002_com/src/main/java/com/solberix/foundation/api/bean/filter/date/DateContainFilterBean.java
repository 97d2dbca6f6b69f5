/*
 * Date filter bean with a String value and type code 50. It dispatches a DateFilterBeanVisitor to
 * its overload for this class, and its equality narrows the base check to this class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.fr.stable.AssistUtils;

public class DateContainFilterBean extends AbstractDateFilterBean<String> {
    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        return 50;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check keeps beans of other classes that share these fields from comparing
        // equal.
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

    @Override
    public DateContainFilterBean clone() {
        DateContainFilterBean dateContainFilterBean = new DateContainFilterBean();
        this.cloneValueTo(dateContainFilterBean);
        // The String value is immutable, so the clone can share it safely by reference.
        dateContainFilterBean.setFilterValue(this.getFilterValue());
        return dateContainFilterBean;
    }
}
