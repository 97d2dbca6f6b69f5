/*
 * Stores a String-valued auth filter on one field with type code 18, passed to visitors via
 * accept. Identity comes from the exact class plus the base class fields, and clone copies those
 * fields into a fresh instance.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.string;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthStringStartWithFilterBean extends AbstractAuthFieldFilterBean<String> {
    @Override
    public int getFilterType() {
        return 18;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        // Each class in this package repeats this one-line body so that the call is compiled
        // against its own type.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthStringStartWithFilterBean && super.equals(o);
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
    public AuthStringStartWithFilterBean clone() {
        AuthStringStartWithFilterBean authStringStartWithFilterBean =
                new AuthStringStartWithFilterBean();

        authStringStartWithFilterBean.setId(this.getId());
        authStringStartWithFilterBean.setFieldName(this.getFieldName());
        authStringStartWithFilterBean.setFieldId(this.getFieldId());
        // A null value is carried over as null; nothing in this method checks or replaces it.
        authStringStartWithFilterBean.setFilterValue(this.getFilterValue());

        return authStringStartWithFilterBean;
    }
}
