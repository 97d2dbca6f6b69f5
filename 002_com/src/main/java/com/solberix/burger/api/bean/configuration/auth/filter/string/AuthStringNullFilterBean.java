/*
 * Describes a valueless auth filter on one field with type code 16, based on
 * AbstractAuthFieldEmptyFilterBean. It is routed to a visitor through accept, and its equality and
 * copies depend only on the id, field name and field id.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.string;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldEmptyFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthStringNullFilterBean extends AbstractAuthFieldEmptyFilterBean {
    @Override
    public int getFilterType() {
        return 16;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // A bean of the type-17 empty class with the same fields is still unequal, because the
        // class check fails first.
        return o instanceof AuthStringNullFilterBean && super.equals(o);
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
    public AuthStringNullFilterBean clone() {
        AuthStringNullFilterBean authStringNullFilterBean =
                new AuthStringNullFilterBean();

        // No filter value is copied, because this empty-filter class has none.
        authStringNullFilterBean.setId(this.getId());
        authStringNullFilterBean.setFieldName(this.getFieldName());
        authStringNullFilterBean.setFieldId(this.getFieldId());

        return authStringNullFilterBean;
    }
}
