/*
 * Numeric-range auth filter for one field, tied into the filter framework by a constant type code
 * and a visitor callback; equality, hashing and cloning reuse the base-class fields.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.number;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.number.NumberRangeValueBean;
import com.fr.stable.AssistUtils;

public class AuthNumberBelongFilterBean extends AbstractAuthFieldFilterBean<NumberRangeValueBean> {

    @Override
    public int getFilterType() {
        return 50;
    }

    /**
     * The visit(this) overload is picked at compile time from this class, so the override must
     * stay in each class rather than move to the base.
     */
    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthNumberBelongFilterBean && super.equals(o);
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
    public AuthNumberBelongFilterBean clone() {
        AuthNumberBelongFilterBean clone = new AuthNumberBelongFilterBean();
        clone.setId(this.getId());
        clone.setFieldName(this.getFieldName());
        clone.setFieldId(this.getFieldId());
        // The range bean goes through BeanCloneUtils.cloneBean instead of being handed over as the
        // same reference.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
