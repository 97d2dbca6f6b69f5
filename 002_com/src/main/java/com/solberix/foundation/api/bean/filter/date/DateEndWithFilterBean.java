/*
 * Date filter bean with a String value and type code 48. A DateFilterBeanVisitor reaches its
 * overload for this class through accept, and equality is the base comparison limited to instances
 * of this class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.fr.stable.AssistUtils;

public class DateEndWithFilterBean extends AbstractDateFilterBean<String> {

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        return 48;
    }

    @Override
    public boolean equals(Object obj) {
        // Restricts equality to this class, because the base check accepts any AbstractFilterBean.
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

    @Override
    public DateEndWithFilterBean clone() {
        DateEndWithFilterBean dateEndWithFilterBean = new DateEndWithFilterBean();
        this.cloneValueTo(dateEndWithFilterBean);
        // Strings are immutable, so assigning the same reference gives the clone its own effective
        // copy.
        dateEndWithFilterBean.setFilterValue(this.getFilterValue());
        return dateEndWithFilterBean;
    }
}
