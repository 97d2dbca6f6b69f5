/*
 * Date filter bean with a String value and type code 46. It dispatches a DateFilterBeanVisitor to
 * its own overload, and its equality is the base comparison narrowed to this class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.fr.stable.AssistUtils;

public class DateBeginWithFilterBean extends AbstractDateFilterBean<String> {
    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        return 46;
    }

    @Override
    public boolean equals(Object obj) {
        // Beans of other classes with equal fields are excluded by the instanceof check.
        return obj instanceof DateBeginWithFilterBean && super.equals(obj);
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
    public DateBeginWithFilterBean clone() {
        DateBeginWithFilterBean dateBeginWithFilterBean = new DateBeginWithFilterBean();
        this.cloneValueTo(dateBeginWithFilterBean);
        // The String is immutable, so sharing the reference with the clone is enough.
        dateBeginWithFilterBean.setFilterValue(this.getFilterValue());
        return dateBeginWithFilterBean;
    }
}
