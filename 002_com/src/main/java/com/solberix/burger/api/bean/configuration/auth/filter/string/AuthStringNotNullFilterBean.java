/*
 * Models a valueless auth filter on one field, built on AbstractAuthFieldEmptyFilterBean and
 * tagged with type code 17. It carries only an id, field name and field id, which equals, hashCode
 * and clone work from.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.string;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldEmptyFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthStringNotNullFilterBean extends AbstractAuthFieldEmptyFilterBean {
    @Override
    public int getFilterType() {
        return 17;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        // The argument's static type here is this empty-filter class, so the visitor's overload
        // for it, or for the nearest supertype it has, is the one that runs.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthStringNotNullFilterBean && super.equals(o);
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
    public AuthStringNotNullFilterBean clone() {
        // Only the id, field name and field id are copied, since this class holds no filter value.
        AuthStringNotNullFilterBean authStringNotNullFilterBean =
                new AuthStringNotNullFilterBean();

        authStringNotNullFilterBean.setId(this.getId());
        authStringNotNullFilterBean.setFieldName(this.getFieldName());
        authStringNotNullFilterBean.setFieldId(this.getFieldId());

        return authStringNotNullFilterBean;
    }
}
