/*
 * Numeric auth filter that carries a single String filter value, reports a constant type code and
 * dispatches to the visitor overload for its own class.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.number;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthNumberEqualFilterBean extends AbstractAuthFieldFilterBean<String> {

    @Override
    public int getFilterType() {
        return 48;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthNumberEqualFilterBean && super.equals(o);
    }

    /**
     * Delegates to the base-class hash, so filters of different classes with the same fields may
     * collide; equals still tells them apart through its instanceof check.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AuthNumberEqualFilterBean clone() {
        AuthNumberEqualFilterBean clone = new AuthNumberEqualFilterBean();
        clone.setId(this.getId());
        clone.setFieldName(this.getFieldName());
        clone.setFieldId(this.getFieldId());
        clone.setFilterValue(this.getFilterValue());
        return clone;
    }
}
