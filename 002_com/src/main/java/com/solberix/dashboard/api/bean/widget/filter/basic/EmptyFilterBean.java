/*
 * Models a filter that carries no value: its value type is Void, so the value can only be null. It
 * reports type code 37, answers general visitors directly, and compares, hashes and clones on the
 * inherited state plus its class.
 */
package com.solberix.dashboard.api.bean.widget.filter.basic;

import com.solberix.dashboard.api.bean.widget.filter.AbstractFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class EmptyFilterBean extends AbstractFilterBean<Void> {
    @Override
    public int getFilterType() {
        return 37;
    }

    @Override
    public <T> T accept(FilterBeanVisitor<T> v) {
        return v.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EmptyFilterBean
                && super.equals(o);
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
        EmptyFilterBean filterBean = new EmptyFilterBean();
        cloneValueTo(filterBean);
        // No clone call is needed here because a Void value is always null.
        filterBean.setFilterValue(this.getFilterValue());
        return filterBean;
    }
}
