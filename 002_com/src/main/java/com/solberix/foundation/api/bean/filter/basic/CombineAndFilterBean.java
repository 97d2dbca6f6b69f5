/*
 * Combined filter bean with type code 34, whose value is a list of child filter beans. Its accept
 * routes a CombineFilterBeanVisitor to the visitor's overload for this class.
 */
package com.solberix.foundation.api.bean.filter.basic;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.filter.CombineFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class CombineAndFilterBean extends CombineFilterBean {

    @Override
    public <T> T accept(CombineFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CombineAndFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The base hash already includes the type code, so mixing it in again keeps hashCode
        // consistent with equals.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public CombineAndFilterBean clone() {
        CombineAndFilterBean combineAndFilterBean = new CombineAndFilterBean();
        this.cloneValueTo(combineAndFilterBean);
        // The child list goes through BeanCloneUtils.cloneBeans rather than being assigned
        // directly; the identifiers come from cloneValueTo.
        combineAndFilterBean.setFilterValue(BeanCloneUtils.cloneBeans(this.getFilterValue()));
        return combineAndFilterBean;
    }

    @Override
    public int getFilterType() {
        return 34;
    }
}
