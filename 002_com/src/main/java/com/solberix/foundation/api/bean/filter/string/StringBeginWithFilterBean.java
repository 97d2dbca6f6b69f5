/*
 * Filter bean with a String value and filter type 5, dispatching string visitors to the overload
 * for this class; equality, hashing and cloning build on the inherited single-filter state.
 */
package com.solberix.foundation.api.bean.filter.string;

import com.fr.stable.AssistUtils;

public class StringBeginWithFilterBean extends AbstractStringFilterBean<String> {
    @Override
    public int getFilterType() {
        return 5;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for any object that is not of this class or a subclass, even when
        // super.equals would match the value.
        return obj instanceof StringBeginWithFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public StringBeginWithFilterBean clone() {
        StringBeginWithFilterBean stringBeginWithFilterBean = new StringBeginWithFilterBean();
        super.cloneValueTo(stringBeginWithFilterBean);
        // The clone receives the same String reference as this bean.
        stringBeginWithFilterBean.setFilterValue(getFilterValue());
        return stringBeginWithFilterBean;
    }
}
