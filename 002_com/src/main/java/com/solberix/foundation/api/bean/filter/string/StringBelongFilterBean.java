/*
 * Filter bean whose value is a StringBelongFilterValueBean, reporting filter type 1. String
 * visitors are dispatched to the overload for this class. Clone passes the value through
 * BeanCloneUtils.cloneBean instead of reusing this bean's reference.
 */
package com.solberix.foundation.api.bean.filter.string;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.fr.stable.AssistUtils;

public class StringBelongFilterBean extends AbstractStringFilterBean<StringBelongFilterValueBean> {
    @Override
    public int getFilterType() {
        return 1;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Only objects of this class or a subclass can be equal, even when super.equals would
        // match.
        return obj instanceof StringBelongFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public StringBelongFilterBean clone() {
        StringBelongFilterBean stringBelongFilterBean = new StringBelongFilterBean();
        super.cloneValueTo(stringBelongFilterBean);
        // The value is set after cloneValueTo, so whatever that call wrote to the value is
        // replaced.
        stringBelongFilterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return stringBelongFilterBean;
    }
}
