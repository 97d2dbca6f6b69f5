/*
 * Number-field auth filter extending the empty-check base class; it reports a constant type code,
 * dispatches through the visitor, and builds equality, hashing and clones from inherited fields.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.number;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldEmptyFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthNumberNotNullFilterBean extends AbstractAuthFieldEmptyFilterBean {

    @Override
    public int getFilterType() {
        return 55;
    }

    /**
     * visit(this) binds at compile time to the overload for this class, so the method cannot be
     * shared in the base.
     */
    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthNumberNotNullFilterBean && super.equals(o);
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
    public AuthNumberNotNullFilterBean clone() {
        AuthNumberNotNullFilterBean clone = new AuthNumberNotNullFilterBean();
        clone.setId(this.getId());
        clone.setFieldName(this.getFieldName());
        clone.setFieldId(this.getFieldId());
        // The inherited filter value is copied too.
        clone.setFilterValue(this.getFilterValue());
        return clone;
    }

}
