/*
 * Number filter whose value is a plain String, with type code 20, dispatched through its own visit
 * overload.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.fr.stable.AssistUtils;

public class NumberBottomNFilterBean extends AbstractNumberFilterBean<String> {
    @Override
    public int getFilterType() {
        return 20;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberBottomNFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The String value is assigned directly, not cloned. String is immutable in Java, so the
     * original and the copy cannot change each other's value through it.
     */
    @Override
    public NumberBottomNFilterBean clone() {
        NumberBottomNFilterBean filterBean = new NumberBottomNFilterBean();
        cloneValueTo(filterBean);
        filterBean.setFilterValue(getFilterValue());
        return filterBean;
    }
}
