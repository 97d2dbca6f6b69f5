/*
 * Represents the AND form of a combined filter whose value is a list of child filter beans. It
 * reports type code 34, sends combine-level visitors to their AND overload, and bases equality,
 * hashing and cloning on the inherited state.
 */
package com.solberix.dashboard.api.bean.widget.filter.basic;

import com.solberix.dashboard.api.bean.widget.filter.CombineFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class CombineAndFilterBean extends CombineFilterBean {

    @Override
    public int getFilterType() {
        return 34;
    }

    @Override
    public <T> T accept(CombineFilterBeanVisitor<T> v) {
        return v.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null and for a CombineOrFilterBean, so neither of those ever
        // equals this bean.
        return o instanceof CombineAndFilterBean
                && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Equal beans share both the inherited hash and the type code, so mixing in the code keeps
        // this consistent with equals.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public CombineAndFilterBean clone() {
        CombineAndFilterBean filterBean = new CombineAndFilterBean();
        cloneValueTo(filterBean);
        filterBean.setFilterValue(BeanCloneUtils.cloneBeans(this.getFilterValue()));
        return filterBean;
    }
}
