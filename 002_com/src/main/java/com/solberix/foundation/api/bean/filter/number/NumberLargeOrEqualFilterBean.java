/*
 * Number filter bean with type code 17 that holds a NumberSelectedFilterValueBean. Apart from the
 * code and the visitor overload it binds, it behaves like the other selected-value number filters.
 */
package com.solberix.foundation.api.bean.filter.number;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.number.NumberSelectedFilterValueBean;
import com.fr.stable.AssistUtils;

public class NumberLargeOrEqualFilterBean extends AbstractNumberFilterBean<NumberSelectedFilterValueBean> {
    @Override
    public int getFilterType() {
        return 17;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NumberLargeOrEqualFilterBean && super.equals(obj);
    }


    @Override
    public int hashCode() {
        // Hashing the type code together with the superclass hash means equal values under codes
        // 15 and 17 are not hashed from the same inputs.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberLargeOrEqualFilterBean clone() {
        NumberLargeOrEqualFilterBean clone = new NumberLargeOrEqualFilterBean();
        super.cloneValueTo(clone);
        // The value bean is passed through BeanCloneUtils.cloneBean instead of being handed to the
        // clone directly.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
