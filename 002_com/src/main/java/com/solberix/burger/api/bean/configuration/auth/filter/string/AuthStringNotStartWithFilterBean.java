/*
 * Represents a String-valued auth filter on one field under type code 20, dispatched to visitors
 * via accept. Equality requires the same class and equal base fields, and clone rebuilds a new
 * bean with the same field data.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.string;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthStringNotStartWithFilterBean extends AbstractAuthFieldFilterBean<String> {
    @Override
    public int getFilterType() {
        return 20;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The check super.equals(o) only runs after instanceof passes, so the base comparison
        // never sees null or a foreign type.
        return o instanceof AuthStringNotStartWithFilterBean && super.equals(o);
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
    public AuthStringNotStartWithFilterBean clone() {
        AuthStringNotStartWithFilterBean authStringNotStartWithFilterBean =
                new AuthStringNotStartWithFilterBean();

        authStringNotStartWithFilterBean.setId(this.getId());
        authStringNotStartWithFilterBean.setFieldName(this.getFieldName());
        authStringNotStartWithFilterBean.setFieldId(this.getFieldId());
        // The copy points to the same immutable String value, so no separate copy step is needed.
        authStringNotStartWithFilterBean.setFilterValue(this.getFilterValue());

        return authStringNotStartWithFilterBean;
    }
}
