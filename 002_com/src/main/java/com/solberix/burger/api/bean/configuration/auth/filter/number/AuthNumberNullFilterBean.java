/*
 * Number-field auth filter extending the empty-check base class, identified by a constant type
 * code and dispatched through the visitor callback.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.number;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldEmptyFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthNumberNullFilterBean extends AbstractAuthFieldEmptyFilterBean {

    @Override
    public int getFilterType() {
        return 54;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    /**
     * Returns false for null or any object not of this class or a subclass, then defers to the
     * base-class field comparison.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AuthNumberNullFilterBean && super.equals(o);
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
    public AuthNumberNullFilterBean clone() {
        // The clone is a fresh instance filled with id, field name and field id from this one.
        AuthNumberNullFilterBean clone = new AuthNumberNullFilterBean();
        clone.setId(this.getId());
        clone.setFieldName(this.getFieldName());
        clone.setFieldId(this.getFieldId());
        return clone;
    }
}
