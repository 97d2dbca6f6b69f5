/*
 * Numeric auth filter whose value is held as a String, tied into the filter framework by a
 * constant type code and a visitor callback.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.number;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.fr.stable.AssistUtils;

public class AuthNumberNotBelongLoginAuthFilterBean extends AbstractAuthFieldFilterBean<String> {

    /**
     * Constant code for this filter kind.
     */
    @Override
    public int getFilterType() {
        return 53;
    }

    /**
     * Dispatch works only because this override lives in this class, where visit(this) selects the
     * matching overload at compile time.
     */
    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthNumberNotBelongLoginAuthFilterBean && super.equals(o);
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
    public AuthNumberNotBelongLoginAuthFilterBean clone() {
        AuthNumberNotBelongLoginAuthFilterBean clone = new AuthNumberNotBelongLoginAuthFilterBean();
        clone.setId(this.getId());
        clone.setFieldName(this.getFieldName());
        clone.setFieldId(this.getFieldId());
        // Copying the String reference is enough since it is immutable.
        clone.setFilterValue(this.getFilterValue());
        return clone;
    }
}
