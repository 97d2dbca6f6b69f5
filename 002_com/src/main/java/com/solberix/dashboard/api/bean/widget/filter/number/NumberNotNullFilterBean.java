/*
 * Number filter bean typed on Object, with type code 22. Equality and hashing build on the base
 * bean, text comes from AssistUtils, and clone builds a fresh instance.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.fr.stable.AssistUtils;

public class NumberNotNullFilterBean extends AbstractNumberFilterBean<Object> {
    @Override
    public int getFilterType() {
        return 22;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof NumberNotNullFilterBean && super.equals(o);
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
    public NumberNotNullFilterBean clone() {
        NumberNotNullFilterBean bean = new NumberNotNullFilterBean();
        cloneValueTo(bean);
        // The value is not copied here, so the clone and this bean refer to the same value object.
        bean.setFilterValue(getFilterValue());
        return bean;
    }
}
