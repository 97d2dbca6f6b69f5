/*
 * Models an auth filter on one field that carries the same StringBelongFilterValueBean value type
 * as the type-10 class but reports code 12. It is dispatched to visitors, compares only against
 * its own class, and deep-copies its value bean when cloned.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.string;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.fr.stable.AssistUtils;

public class AuthStringNotBelongFilterBean extends AbstractAuthFieldFilterBean<StringBelongFilterValueBean> {
    @Override
    public int getFilterType() {
        return 12;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two beans with the same fields but of this class and the type-10 class are never equal,
        // because each class requires its own type in instanceof.
        return o instanceof AuthStringNotBelongFilterBean && super.equals(o);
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
    public AuthStringNotBelongFilterBean clone() {
        AuthStringNotBelongFilterBean authStringNotBelongFilterBean =
                new AuthStringNotBelongFilterBean();

        authStringNotBelongFilterBean.setId(this.getId());
        authStringNotBelongFilterBean.setFieldName(this.getFieldName());
        authStringNotBelongFilterBean.setFieldId(this.getFieldId());
        // Cloning the value bean instead of sharing it keeps later edits to the copy's value away
        // from the original's.
        authStringNotBelongFilterBean.setFilterValue(
                BeanCloneUtils.cloneBean(this.getFilterValue()));

        return authStringNotBelongFilterBean;
    }
}
