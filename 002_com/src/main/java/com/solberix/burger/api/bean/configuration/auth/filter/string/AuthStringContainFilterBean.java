/*
 * Holds a String-valued auth filter on one field, identified by type code 14. A visitor receives
 * it through accept, and equals, hashCode and clone rely on the field data inherited from
 * AbstractAuthFieldFilterBean.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.string;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthStringContainFilterBean extends AbstractAuthFieldFilterBean<String> {
    @Override
    public int getFilterType() {
        return 14;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check rejects null and every other filter class, even one with identical
        // id, field and value; comparing those fields is left to super.equals.
        return o instanceof AuthStringContainFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        // The hash comes only from super.hashCode, so it agrees with equals as long as the base
        // class keeps its own pair consistent.
        return AssistUtils.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AuthStringContainFilterBean clone() {
        AuthStringContainFilterBean authStringContainFilterBean =
                new AuthStringContainFilterBean();

        authStringContainFilterBean.setId(this.getId());
        authStringContainFilterBean.setFieldName(this.getFieldName());
        authStringContainFilterBean.setFieldId(this.getFieldId());
        authStringContainFilterBean.setFilterValue(this.getFilterValue());

        return authStringContainFilterBean;
    }
}
