/*
 * Represents the OR form of a combined filter over a list of child filter beans, reporting type
 * code 35. It mirrors the AND bean: the combine visitor goes to the OR overload, and equality
 * needs an OR bean with equal inherited state.
 */
package com.solberix.dashboard.api.bean.widget.filter.basic;

import com.solberix.dashboard.api.bean.widget.filter.CombineFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class CombineOrFilterBean extends CombineFilterBean {
    @Override
    public int getFilterType() {
        return 35;
    }

    @Override
    public <T> T accept(CombineFilterBeanVisitor<T> combineFilterBeanVisitor) {
        return combineFilterBeanVisitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CombineOrFilterBean
                && super.equals(o);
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
    public CombineOrFilterBean clone() {
        CombineOrFilterBean filterBean = new CombineOrFilterBean();
        cloneValueTo(filterBean);
        // The copy gets the list returned by BeanCloneUtils.cloneBeans; this runs after
        // cloneValueTo, so this call decides the copy's final value.
        filterBean.setFilterValue(BeanCloneUtils.cloneBeans(this.getFilterValue()));
        return filterBean;
    }
}
