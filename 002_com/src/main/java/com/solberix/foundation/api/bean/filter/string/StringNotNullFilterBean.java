/*
 * Filter bean with filter type 10 whose setter ignores every value passed in. String visitors are
 * dispatched to the overload for this class, and equality, hashing and cloning use the inherited
 * state.
 */
package com.solberix.foundation.api.bean.filter.string;

import com.fr.stable.AssistUtils;

public class StringNotNullFilterBean extends AbstractStringFilterBean<Object> {


    @Override
    public int getFilterType() {
        return 10;
    }

    /**
     * Overrides the inherited setter with a no-op, so no call through setFilterValue changes this
     * bean.
     */
    @Override
    public void setFilterValue(Object filterValue) {
        // this filter takes no value
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Returns false for objects not of this class or a subclass, whatever super.equals would
        // report.
        return obj instanceof StringNotNullFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The hash mixes in the constant 10 on top of the inherited hash.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public StringNotNullFilterBean clone() {
        StringNotNullFilterBean stringNotNullFilterBean = new StringNotNullFilterBean();
        super.cloneValueTo(stringNotNullFilterBean);
        stringNotNullFilterBean.setFilterValue(getFilterValue());
        return stringNotNullFilterBean;
    }


}
