/*
 * Field-based auth filter reported as type code 37, built on AbstractAuthFieldEmptyFilterBean. It
 * carries an id, a field name and a field id, and visitors dispatch on it through accept.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.basic;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldEmptyFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthEmptyFilterBean extends AbstractAuthFieldEmptyFilterBean {


    @Override
    public int getFilterType() {
        return 37;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object o) {
        // The instanceof test keeps a bean of another class from being equal, such as an
        // AuthFalseFilterBean naming the same field.
        return o instanceof AuthEmptyFilterBean && super.equals(o);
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
    public AuthEmptyFilterBean clone() {
        // The copy receives the id, field name and field id, and no filter value is set on it.
        AuthEmptyFilterBean authEmptyFilterBean = new AuthEmptyFilterBean();
        authEmptyFilterBean.setId(this.getId());
        authEmptyFilterBean.setFieldName(this.getFieldName());
        authEmptyFilterBean.setFieldId(this.getFieldId());
        return authEmptyFilterBean;
    }
}
