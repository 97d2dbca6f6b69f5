/*
 * Numeric-range auth filter for one field whose value is a NumberRangeValueBean; it reports a
 * constant type code, dispatches through the visitor, and compares, hashes and clones using the
 * base-class fields.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.number;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.number.NumberRangeValueBean;
import com.fr.stable.AssistUtils;

public class AuthNumberNotBelongAuthFilterBean extends AbstractAuthFieldFilterBean<NumberRangeValueBean> {

    @Override
    public int getFilterType() {
        return 52;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    /**
     * Null or an object outside this class hierarchy fails the instanceof before the base
     * comparison runs.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AuthNumberNotBelongAuthFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AuthNumberNotBelongAuthFilterBean clone() {
        AuthNumberNotBelongAuthFilterBean clone = new AuthNumberNotBelongAuthFilterBean();
        clone.setId(this.getId());
        clone.setFieldName(this.getFieldName());
        clone.setFieldId(this.getFieldId());
        // Unlike the String-valued filters, the range bean is passed through
        // BeanCloneUtils.cloneBean rather than shared as the same reference.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
