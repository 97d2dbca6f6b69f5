/*
 * Numeric auth filter with a String filter value, plugged into the filter framework via a constant
 * type code and visitor double dispatch; equality, hashing and cloning rest on the base-class
 * fields.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.number;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthNumberGreaterOrEqualFilterBean extends AbstractAuthFieldFilterBean<String> {

    @Override
    public int getFilterType() {
        return 59;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    /**
     * Both checks must hold: the instanceof keeps other filter classes out even when the
     * base-class fields match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AuthNumberGreaterOrEqualFilterBean && super.equals(o);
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
    public AuthNumberGreaterOrEqualFilterBean clone() {
        AuthNumberGreaterOrEqualFilterBean clone = new AuthNumberGreaterOrEqualFilterBean();
        clone.setId(this.getId());
        clone.setFieldName(this.getFieldName());
        clone.setFieldId(this.getFieldId());
        // The String value is shared, not copied, which is harmless as Strings cannot change.
        clone.setFilterValue(this.getFilterValue());
        return clone;
    }
}
