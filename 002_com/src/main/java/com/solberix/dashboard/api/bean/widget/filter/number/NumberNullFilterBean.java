/*
 * Number filter bean typed on Object, with type code 21. Its visitor call passes this exact class,
 * so the visitor's matching overload runs.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.fr.stable.AssistUtils;

public class NumberNullFilterBean extends AbstractNumberFilterBean<Object> {
    @Override
    public int getFilterType() {
        return 21;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberNullFilterBean && super.equals(o);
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
    public NumberNullFilterBean clone() {
        NumberNullFilterBean bean = new NumberNullFilterBean();
        cloneValueTo(bean);
        // The reference is shared, not copied, so a change to a mutable value after cloning shows
        // through both beans.
        bean.setFilterValue(getFilterValue());
        return bean;
    }
}
