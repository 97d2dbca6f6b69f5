/*
 * Auth filter on a numeric field whose filter value is a String, identified by a constant type
 * code and dispatched through the auth filter visitor.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.number;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthNumberBelongLoginFilterBean extends AbstractAuthFieldFilterBean<String> {

    @Override
    public int getFilterType() {
        return 51;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    /**
     * The instanceof rejects null and any object not of this class or a subclass, so a filter of
     * another class with identical fields is not equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AuthNumberBelongLoginFilterBean && super.equals(o);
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
    public AuthNumberBelongLoginFilterBean clone() {
        AuthNumberBelongLoginFilterBean clone = new AuthNumberBelongLoginFilterBean();
        clone.setId(this.getId());
        clone.setFieldName(this.getFieldName());
        clone.setFieldId(this.getFieldId());
        // A String value is immutable, so sharing the reference with the clone is enough.
        clone.setFilterValue(this.getFilterValue());
        return clone;
    }
}
