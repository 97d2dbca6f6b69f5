/*
 * Number filter bean with type code 55 that holds a StringBelongFilterValueBean, the same value
 * type as code 54. It routes a number visitor to the overload for this class and clones its value
 * bean through BeanCloneUtils.
 */
package com.solberix.foundation.api.bean.filter.number;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.fr.stable.AssistUtils;

public class NumberNoBelongStringFilterBean extends AbstractNumberFilterBean<StringBelongFilterValueBean> {
    @Override
    public int getFilterType() {
        return 55;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // A code-54 bean with an equal value is rejected by the instanceof check before
        // super.equals runs.
        return obj instanceof NumberNoBelongStringFilterBean && super.equals(obj);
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
    public NumberNoBelongStringFilterBean clone() {
        NumberNoBelongStringFilterBean clone = new NumberNoBelongStringFilterBean();
        super.cloneValueTo(clone);
        // cloneValueTo copies the inherited fields, and then the string value bean is passed
        // through BeanCloneUtils.cloneBean rather than assigned.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
