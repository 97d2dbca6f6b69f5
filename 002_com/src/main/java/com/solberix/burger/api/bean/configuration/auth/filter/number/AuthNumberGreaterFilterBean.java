/*
 * Numeric auth filter holding one String filter value; a constant type code and a visitor callback
 * let the framework handle it alongside the other filter beans.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.number;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthNumberGreaterFilterBean extends AbstractAuthFieldFilterBean<String> {

    @Override
    public int getFilterType() {
        return 58;
    }

    /**
     * Java overload resolution fixes the visit target at compile time, so this body reaches the
     * overload for this class only because it is written here.
     */
    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthNumberGreaterFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Builds a new instance and copies the four base fields one by one.
     */
    @Override
    public AuthNumberGreaterFilterBean clone() {
        AuthNumberGreaterFilterBean clone = new AuthNumberGreaterFilterBean();
        clone.setId(this.getId());
        clone.setFieldName(this.getFieldName());
        clone.setFieldId(this.getFieldId());
        clone.setFilterValue(this.getFilterValue());
        return clone;
    }
}
