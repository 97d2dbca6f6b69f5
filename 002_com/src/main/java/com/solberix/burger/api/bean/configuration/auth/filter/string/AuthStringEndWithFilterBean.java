/*
 * Represents a String-valued auth filter on one field with type code 19, sent to visitors through
 * accept. Its identity and copy behaviour come from the base field data, compared and copied
 * member by member.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.string;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthStringEndWithFilterBean extends AbstractAuthFieldFilterBean<String> {
    @Override
    public int getFilterType() {
        return 19;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthStringEndWithFilterBean && super.equals(o);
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
    public AuthStringEndWithFilterBean clone() {
        // A fresh instance is built with the no-argument constructor and filled through setters
        // instead of super.clone, so any field later added to the base class must be copied here
        // too or the copy will lose it.
        AuthStringEndWithFilterBean authStringEndWithFilterBean =
                new AuthStringEndWithFilterBean();

        authStringEndWithFilterBean.setId(this.getId());
        authStringEndWithFilterBean.setFieldName(this.getFieldName());
        authStringEndWithFilterBean.setFieldId(this.getFieldId());
        authStringEndWithFilterBean.setFilterValue(this.getFilterValue());

        return authStringEndWithFilterBean;
    }
}
