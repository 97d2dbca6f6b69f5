/*
 * Number filter bean with type code 16 that holds a NumberSelectedFilterValueBean, shared with
 * codes 15, 17 and 18. It dispatches, compares, hashes and clones the same way its siblings do.
 */
package com.solberix.foundation.api.bean.filter.number;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.number.NumberSelectedFilterValueBean;
import com.fr.stable.AssistUtils;

public class NumberSmallFilterBean extends AbstractNumberFilterBean<NumberSelectedFilterValueBean> {
    @Override
    public int getFilterType() {
        return 16;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        // The static type NumberSmallFilterBean makes the compiler bind the overload for this
        // class in NumberFilterBeanVisitor.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NumberSmallFilterBean && super.equals(obj);
    }


    @Override
    public int hashCode() {
        // Including code 16 in the hash separates this type's hash input from siblings that hold
        // the same value bean.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberSmallFilterBean clone() {
        NumberSmallFilterBean clone = new NumberSmallFilterBean();
        super.cloneValueTo(clone);
        // The value bean is passed through BeanCloneUtils.cloneBean once cloneValueTo has filled
        // in the superclass fields.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
