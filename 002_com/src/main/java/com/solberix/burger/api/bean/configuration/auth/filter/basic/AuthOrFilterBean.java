/*
 * Auth filter reported as type code 35, built on AbstractAuthCombineFilterBean. Apart from that
 * code, the visitor overload and the class checked in equals, it behaves like AuthAndFilterBean.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.basic;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthCombineFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class AuthOrFilterBean extends AbstractAuthCombineFilterBean {


    @Override
    public int getFilterType() {
        return 35;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthOrFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        // The superclass hash is the only input, so an And and an Or bean with equal state get the
        // same hash. equals still separates them through the instanceof check.
        return AssistUtils.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }


    @Override
    public AuthOrFilterBean clone() {
        // The id is copied directly, and the filter value is passed through
        // BeanCloneUtils.cloneBeans.
        AuthOrFilterBean authOrFilterBean = new AuthOrFilterBean();
        authOrFilterBean.setId(this.getId());
        authOrFilterBean.setFilterValue(BeanCloneUtils.cloneBeans(this.getFilterValue()));
        return authOrFilterBean;
    }
}
