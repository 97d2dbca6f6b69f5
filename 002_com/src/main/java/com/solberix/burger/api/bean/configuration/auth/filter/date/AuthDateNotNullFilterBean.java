/*
 * Date auth filter reported as type code 79, built on AbstractAuthFieldEmptyFilterBean. It carries
 * an id, a field name and a field id, and visitors dispatch on it through accept. equals and
 * hashCode defer to the superclass after a class check.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.date;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldEmptyFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthDateNotNullFilterBean extends AbstractAuthFieldEmptyFilterBean {

    @Override
    public int getFilterType() {
        return 79;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The class check keeps an AuthDateNullFilterBean on the same field from being equal to
        // this bean.
        return o instanceof AuthDateNotNullFilterBean && super.equals(o);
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
    public AuthDateNotNullFilterBean clone() {
        // The copy gets the id, field name and field id, and no filter value is set on it.
        AuthDateNotNullFilterBean dateNotNullFilterBean = new AuthDateNotNullFilterBean();
        dateNotNullFilterBean.setId(this.getId());
        dateNotNullFilterBean.setFieldName(this.getFieldName());
        dateNotNullFilterBean.setFieldId(this.getFieldId());
        return dateNotNullFilterBean;
    }
}
