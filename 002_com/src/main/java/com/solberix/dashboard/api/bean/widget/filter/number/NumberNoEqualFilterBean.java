/*
 * Number filter with a String value under type code 14. NumberEqualFilterBean uses the same value
 * type with code 13.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.fr.stable.AssistUtils;

public class NumberNoEqualFilterBean extends AbstractNumberFilterBean<String> {
    @Override
    public int getFilterType() {
        return 14;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberNoEqualFilterBean && super.equals(o);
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
     * The String value is handed over as is, without BeanCloneUtils; because String is immutable,
     * the copy never sees later changes to the original's value through it.
     */
    @Override
    public NumberNoEqualFilterBean clone() {
        NumberNoEqualFilterBean filterBean = new NumberNoEqualFilterBean();
        cloneValueTo(filterBean);
        filterBean.setFilterValue(getFilterValue());

        return filterBean;
    }
}
