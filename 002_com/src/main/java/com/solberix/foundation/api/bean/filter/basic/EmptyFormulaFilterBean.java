/*
 * Valueless filter bean with type code 36. Binding T to Void means its filter value can only be
 * null, so only the identifiers and the type code distinguish one instance from another.
 */
package com.solberix.foundation.api.bean.filter.basic;

import com.solberix.foundation.api.bean.filter.AbstractFilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class EmptyFormulaFilterBean extends AbstractFilterBean<Void> {

    @Override
    public int getFilterType() {
        return 36;
    }

    @Override
    public <T> T accept(FilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Without this instanceof check, the base equals could match a bean of a different class
        // with equal fields.
        return obj instanceof EmptyFormulaFilterBean && super.equals(obj);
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
        EmptyFormulaFilterBean emptyFormulaFilterBean = new EmptyFormulaFilterBean();
        this.cloneValueTo(emptyFormulaFilterBean);
        // The value is assigned as is; with type Void it can only be null.
        emptyFormulaFilterBean.setFilterValue(this.getFilterValue());
        return emptyFormulaFilterBean;
    }
}
