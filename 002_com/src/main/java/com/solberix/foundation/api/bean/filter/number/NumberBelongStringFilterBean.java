/*
 * Number filter bean with type code 54 whose operand is a StringBelongFilterValueBean, so a
 * string-typed value sits under the number filter family. Visiting, equality, hashing and cloning
 * follow the same pattern as its siblings.
 */
package com.solberix.foundation.api.bean.filter.number;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.fr.stable.AssistUtils;

public class NumberBelongStringFilterBean extends AbstractNumberFilterBean<StringBelongFilterValueBean> {

    @Override
    public int getFilterType() {
        return 54;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before the superclass is
        // consulted.
        return obj instanceof NumberBelongStringFilterBean && super.equals(obj);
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
    public NumberBelongStringFilterBean clone() {
        NumberBelongStringFilterBean clone = new NumberBelongStringFilterBean();
        super.cloneValueTo(clone);
        // The string value bean goes through BeanCloneUtils.cloneBean, while cloneValueTo has
        // already copied the inherited fields.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
