/*
 * Numeric auth filter with a String filter value, identified by a constant type code and handed to
 * visitors through accept.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.number;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthNumberNotEqualFilterBean extends AbstractAuthFieldFilterBean<String> {

    @Override
    public int getFilterType() {
        return 49;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    /**
     * A bean of another filter class with the same base fields still compares unequal because of
     * the instanceof check; null gives false.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AuthNumberNotEqualFilterBean && super.equals(o);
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
    public AuthNumberNotEqualFilterBean clone() {
        // Starts from a fresh instance rather than Object.clone, copying the four base fields
        // explicitly.
        AuthNumberNotEqualFilterBean clone = new AuthNumberNotEqualFilterBean();
        clone.setId(this.getId());
        clone.setFieldName(this.getFieldName());
        clone.setFieldId(this.getFieldId());
        clone.setFilterValue(this.getFilterValue());
        return clone;
    }
}
