/*
 * Models a valueless formula filter: the value type is Void, so only null can be stored. It
 * reports type code 36 and otherwise follows EmptyFilterBean, but neither class is an instance of
 * the other, so the two never compare equal.
 */
package com.solberix.dashboard.api.bean.widget.filter.basic;

import com.solberix.dashboard.api.bean.widget.filter.AbstractFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class EmptyFormulaFilterBean extends AbstractFilterBean<Void> {
    @Override
    public int getFilterType() {
        return 36;
    }

    @Override
    public <T> T accept(FilterBeanVisitor<T> v) {
        return v.visit(this);
    }
    @Override
    public boolean equals(Object o) {
        return o instanceof EmptyFormulaFilterBean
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
    public EmptyFormulaFilterBean clone() {
        EmptyFormulaFilterBean filterBean = new EmptyFormulaFilterBean();
        cloneValueTo(filterBean);
        // The Void value is passed straight across, since it can only be null.
        filterBean.setFilterValue(this.getFilterValue());
        return filterBean;
    }
}
