/*
 * Numeric auth filter storing its comparison value as a String, exposed to the framework by a
 * constant type code and a visitor callback.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.number;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthNumberLessFilterBean extends AbstractAuthFieldFilterBean<String> {

    /**
     * Returns the same constant on every call, independent of the bean's state.
     */
    @Override
    public int getFilterType() {
        return 60;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthNumberLessFilterBean && super.equals(o);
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
     * The clone is a fresh instance sharing id, field name, field id and the immutable String
     * value with this one.
     */
    @Override
    public AuthNumberLessFilterBean clone() {
        AuthNumberLessFilterBean clone = new AuthNumberLessFilterBean();
        clone.setId(this.getId());
        clone.setFieldName(this.getFieldName());
        clone.setFieldId(this.getFieldId());
        clone.setFilterValue(this.getFilterValue());
        return clone;
    }
}
