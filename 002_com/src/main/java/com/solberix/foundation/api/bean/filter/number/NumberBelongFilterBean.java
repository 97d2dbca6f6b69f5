/*
 * Number filter bean with type code 11 that holds a NumberValue. It routes a number visitor to its
 * own overload and adds its type to equality, hashing and cloning on top of the superclass state.
 */
package com.solberix.foundation.api.bean.filter.number;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.number.NumberValue;
import com.fr.stable.AssistUtils;

public class NumberBelongFilterBean extends AbstractNumberFilterBean<NumberValue> {
    @Override
    public int getFilterType() {
        return 11;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NumberBelongFilterBean && super.equals(obj);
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
    public NumberBelongFilterBean clone() {
        NumberBelongFilterBean clone = new NumberBelongFilterBean();
        super.cloneValueTo(clone);
        // After cloneValueTo has copied the superclass state, the value is passed through
        // BeanCloneUtils.cloneBean rather than assigned as the same reference.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
