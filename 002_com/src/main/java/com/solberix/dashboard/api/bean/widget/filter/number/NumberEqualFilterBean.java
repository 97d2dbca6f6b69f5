/*
 * Number filter with a String value and type code 13. It shares its value type with
 * NumberNoEqualFilterBean, so the code and the class check are what separate the two.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.fr.stable.AssistUtils;

public class NumberEqualFilterBean extends AbstractNumberFilterBean<String> {
    @Override
    public int getFilterType() {
        return 13;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberEqualFilterBean && super.equals(o);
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
     * The String value is assigned directly; because String is immutable, sharing the reference is
     * enough.
     */
    @Override
    public NumberEqualFilterBean clone() {
        NumberEqualFilterBean filterBean = new NumberEqualFilterBean();
        cloneValueTo(filterBean);
        filterBean.setFilterValue(getFilterValue());

        return filterBean;
    }
}
