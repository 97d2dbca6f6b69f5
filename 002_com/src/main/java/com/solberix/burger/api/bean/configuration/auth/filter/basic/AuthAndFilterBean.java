/*
 * Auth filter reported as type code 34, built on AbstractAuthCombineFilterBean. Visitors reach it
 * through accept. equals and hashCode defer to the superclass after a class check, and clone
 * builds a fresh instance from the id and the filter value.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.basic;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthCombineFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class AuthAndFilterBean extends AbstractAuthCombineFilterBean {


    @Override
    public int getFilterType() {
        return 34;
    }


    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        // Passing this, typed as AuthAndFilterBean, makes the compiler pick the visitor overload
        // written for this exact class.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthAndFilterBean && super.equals(o);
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
    public AuthAndFilterBean clone() {
        AuthAndFilterBean authAndFilterBean = new AuthAndFilterBean();
        authAndFilterBean.setId(this.getId());
        // The filter value goes through BeanCloneUtils.cloneBeans instead of being handed over as
        // is.
        authAndFilterBean.setFilterValue(BeanCloneUtils.cloneBeans(this.getFilterValue()));
        return authAndFilterBean;
    }
}
