/*
 * Filter bean with no value: T is bound to Void, so the filter value can only ever be null.
 * Equality and hashing therefore rest on the identifiers and type code 37 alone.
 */
package com.solberix.foundation.api.bean.filter.basic;

import com.solberix.foundation.api.bean.filter.AbstractFilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class EmptyFilterBean extends AbstractFilterBean<Void> {

    @Override
    public int getFilterType() {
        return 37;
    }

    @Override
    public <T> T accept(FilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Two empty beans with the same identifiers are equal, since their values are both null.
        return obj instanceof EmptyFilterBean && super.equals(obj);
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
    public EmptyFilterBean clone() {
        EmptyFilterBean emptyFilterBean = new EmptyFilterBean();
        this.cloneValueTo(emptyFilterBean);
        // Copies the value for uniformity with the other beans; for Void it is always null.
        emptyFilterBean.setFilterValue(this.getFilterValue());
        return emptyFilterBean;
    }
}
