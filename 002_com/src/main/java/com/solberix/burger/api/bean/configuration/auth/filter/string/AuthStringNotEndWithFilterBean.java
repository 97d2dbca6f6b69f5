/*
 * Defines a String-valued auth filter on one field with type code 21, dispatched through accept to
 * a visitor. Comparison and copying use the id, field name, field id and value stored in the base
 * class.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.string;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthStringNotEndWithFilterBean extends AbstractAuthFieldFilterBean<String> {
    @Override
    public int getFilterType() {
        // This is the highest code among the classes here; two classes returning the same number
        // could not be told apart by their type code.
        return 21;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthStringNotEndWithFilterBean && super.equals(o);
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
    public AuthStringNotEndWithFilterBean clone() {
        // The copy gets the same id as the original, so both beans describe the same configured
        // filter until one of them is changed.
        AuthStringNotEndWithFilterBean authStringNotEndWithFilterBean =
                new AuthStringNotEndWithFilterBean();

        authStringNotEndWithFilterBean.setId(this.getId());
        authStringNotEndWithFilterBean.setFieldName(this.getFieldName());
        authStringNotEndWithFilterBean.setFieldId(this.getFieldId());
        authStringNotEndWithFilterBean.setFilterValue(this.getFilterValue());

        return authStringNotEndWithFilterBean;
    }
}
