/*
 * Number filter bean with type code 12 that holds a NumberValue, the same value type as code 11.
 * Visiting, equality, hashing and cloning follow the shared pattern.
 */
package com.solberix.foundation.api.bean.filter.number;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.number.NumberValue;
import com.fr.stable.AssistUtils;

public class NumberNoBelongFilterBean extends AbstractNumberFilterBean<NumberValue> {
    @Override
    public int getFilterType() {
        return 12;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        // The call binds to the NumberNoBelongFilterBean overload, so visitor implementations must
        // provide that method.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof keeps a code-11 bean with the same NumberValue from comparing equal to this
        // one.
        return obj instanceof NumberNoBelongFilterBean && super.equals(obj);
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
    public NumberNoBelongFilterBean clone() {
        NumberNoBelongFilterBean clone = new NumberNoBelongFilterBean();
        super.cloneValueTo(clone);
        // The value goes through BeanCloneUtils.cloneBean, and cloneValueTo has already copied the
        // superclass state.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
