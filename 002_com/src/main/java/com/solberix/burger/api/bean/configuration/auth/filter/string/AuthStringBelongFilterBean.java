/*
 * Describes one auth filter on a named field whose value is a StringBelongFilterValueBean,
 * labelled by a fixed type code and handed to an AuthFilterBeanVisitor for processing. Equality,
 * hashing and copying all build on the id, field name, field id and value kept by
 * AbstractAuthFieldFilterBean.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.string;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.fr.stable.AssistUtils;

public class AuthStringBelongFilterBean extends AbstractAuthFieldFilterBean<StringBelongFilterValueBean> {
    @Override
    public int getFilterType() {
        // Each filter class in this package returns its own distinct code, from 10 to 21, so the
        // number alone tells the classes apart.
        return 10;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthStringBelongFilterBean && super.equals(o);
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
    public AuthStringBelongFilterBean clone() {
        AuthStringBelongFilterBean authStringBelongFilterBean =
                new AuthStringBelongFilterBean();

        authStringBelongFilterBean.setId(this.getId());
        authStringBelongFilterBean.setFieldName(this.getFieldName());
        authStringBelongFilterBean.setFieldId(this.getFieldId());
        // The value bean is passed through BeanCloneUtils.cloneBean before being set, whereas the
        // String-valued siblings hand their immutable String straight across.
        authStringBelongFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));

        return authStringBelongFilterBean;
    }
}
