/*
 * Describes an auth filter on one field whose value is a plain String, tagged with type code 11.
 * It dispatches itself to a visitor, defers equality and hashing to the base class, and copies its
 * four base fields by hand in clone.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.string;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthStringBelongLoginFilterBean extends AbstractAuthFieldFilterBean<String> {
    @Override
    public int getFilterType() {
        return 11;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        // Passing this with its static type lets Java pick the most specific visit overload that
        // accepts this class, so moving the method into the base class could change which overload
        // runs.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthStringBelongLoginFilterBean && super.equals(o);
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
    public AuthStringBelongLoginFilterBean clone() {
        AuthStringBelongLoginFilterBean authStringBelongLoginFilterBean =
                new AuthStringBelongLoginFilterBean();

        authStringBelongLoginFilterBean.setId(this.getId());
        authStringBelongLoginFilterBean.setFieldName(this.getFieldName());
        authStringBelongLoginFilterBean.setFieldId(this.getFieldId());
        // A String cannot be modified, so sharing the same reference leaves the copy independent
        // of the original.
        authStringBelongLoginFilterBean.setFilterValue(this.getFilterValue());

        return authStringBelongLoginFilterBean;
    }
}
