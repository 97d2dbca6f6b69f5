/*
 * Holds a String-valued auth filter on one field under type code 13, routed to visitors through
 * accept. The base class supplies the compared fields, and clone copies them one at a time.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.string;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthStringNotBelongLoginFilterBean extends AbstractAuthFieldFilterBean<String> {
    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        // The order of accept and getFilterType within the class has no effect; only the returned
        // constant identifies the filter type.
        return 13;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthStringNotBelongLoginFilterBean && super.equals(o);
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
    public AuthStringNotBelongLoginFilterBean clone() {
        AuthStringNotBelongLoginFilterBean authStringNotBelongLoginFilterBean =
                new AuthStringNotBelongLoginFilterBean();

        authStringNotBelongLoginFilterBean.setId(this.getId());
        authStringNotBelongLoginFilterBean.setFieldName(this.getFieldName());
        authStringNotBelongLoginFilterBean.setFieldId(this.getFieldId());
        // The String value is shared rather than copied, which is harmless because Strings are
        // immutable.
        authStringNotBelongLoginFilterBean.setFilterValue(this.getFilterValue());

        return authStringNotBelongLoginFilterBean;
    }
}
