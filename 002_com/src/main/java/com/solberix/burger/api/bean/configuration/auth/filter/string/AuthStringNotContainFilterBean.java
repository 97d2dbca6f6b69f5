/*
 * Carries a String-valued auth filter on one field under type code 15, handed to visitors via
 * accept. Equality and hashing rest on the base class fields plus an exact class check, and clone
 * rebuilds the bean from those fields.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.string;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthStringNotContainFilterBean extends AbstractAuthFieldFilterBean<String> {
    @Override
    public int getFilterType() {
        return 15;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Matching requires this exact class first, so a filter with the same field and value but
        // a different type code never compares equal.
        return o instanceof AuthStringNotContainFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Beans of sibling classes with identical fields may share a hash; equals is what
        // separates them.
        return AssistUtils.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AuthStringNotContainFilterBean clone() {
        AuthStringNotContainFilterBean authStringNotContainFilterBean =
                new AuthStringNotContainFilterBean();

        authStringNotContainFilterBean.setId(this.getId());
        authStringNotContainFilterBean.setFieldName(this.getFieldName());
        authStringNotContainFilterBean.setFieldId(this.getFieldId());
        authStringNotContainFilterBean.setFilterValue(this.getFilterValue());

        return authStringNotContainFilterBean;
    }
}
