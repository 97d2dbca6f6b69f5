/*
 * Field-based auth filter reported as type code 38. It shares AbstractAuthFieldEmptyFilterBean
 * with the empty, date-null and date-not-null filters, holds an id, a field name and a field id,
 * and visitors dispatch on it through accept.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.basic;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldEmptyFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthFalseFilterBean extends AbstractAuthFieldEmptyFilterBean {


    @Override
    public int getFilterType() {
        return 38;
    }


    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthFalseFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        // The superclass hash is the only input, so a bean of another class with equal fields can
        // land on the same hash. The instanceof check in equals still tells the two apart.
        return AssistUtils.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AuthFalseFilterBean clone() {
        AuthFalseFilterBean authFalseFilterBean = new AuthFalseFilterBean();
        authFalseFilterBean.setId(this.getId());
        authFalseFilterBean.setFieldName(this.getFieldName());
        authFalseFilterBean.setFieldId(this.getFieldId());
        return authFalseFilterBean;
    }
}
