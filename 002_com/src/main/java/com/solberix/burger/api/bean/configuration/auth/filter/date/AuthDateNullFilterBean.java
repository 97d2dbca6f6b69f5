/*
 * Date auth filter reported as type code 78, built on AbstractAuthFieldEmptyFilterBean. It carries
 * an id, a field name and a field id, and visitors dispatch on it through accept. clone builds a
 * fresh instance from those three properties.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.date;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldEmptyFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthDateNullFilterBean extends AbstractAuthFieldEmptyFilterBean {

    @Override
    public int getFilterType() {
        return 78;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The class check stops an AuthDateNotNullFilterBean or AuthEmptyFilterBean on the same
        // field from matching this bean.
        return o instanceof AuthDateNullFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        // The superclass hash is the only input, so beans of sibling classes on the same field may
        // share a hash.
        return AssistUtils.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AuthDateNullFilterBean clone() {
        AuthDateNullFilterBean dateNullFilterBean = new AuthDateNullFilterBean();
        dateNullFilterBean.setId(this.getId());
        dateNullFilterBean.setFieldName(this.getFieldName());
        dateNullFilterBean.setFieldId(this.getFieldId());
        return dateNullFilterBean;
    }
}
