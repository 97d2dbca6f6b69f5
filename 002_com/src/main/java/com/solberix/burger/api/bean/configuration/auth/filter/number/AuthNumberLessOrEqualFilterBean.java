/*
 * Numeric auth filter with a String value; the framework reads its constant type code and visits
 * it through accept, and equality, hashing and cloning reuse the base-class fields.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.number;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthNumberLessOrEqualFilterBean extends AbstractAuthFieldFilterBean<String> {

    @Override
    public int getFilterType() {
        return 61;
    }

    /**
     * Each class repeats this one-line body because visit(this) binds to the overload for the
     * static type of this.
     */
    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthNumberLessOrEqualFilterBean && super.equals(o);
    }

    /**
     * Adds no class-specific input to the hash; equals does the separating.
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
    public AuthNumberLessOrEqualFilterBean clone() {
        AuthNumberLessOrEqualFilterBean clone = new AuthNumberLessOrEqualFilterBean();
        clone.setId(this.getId());
        clone.setFieldName(this.getFieldName());
        clone.setFieldId(this.getFieldId());
        clone.setFilterValue(this.getFilterValue());
        return clone;
    }
}
