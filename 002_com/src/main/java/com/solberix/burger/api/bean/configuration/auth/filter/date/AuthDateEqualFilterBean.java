/*
 * Date auth filter reported as type code 74. It binds one field, given by name and id, to a
 * DateValueWrapperBean filter value. Visitors dispatch on it through accept, equality needs the
 * same class plus super.equals, and clone builds a fresh instance.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.date;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.fr.stable.AssistUtils;

public class AuthDateEqualFilterBean extends AbstractAuthFieldFilterBean<DateValueWrapperBean> {

    @Override
    public int getFilterType() {
        return 74;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // A not-equal bean with the same field and date fails the instanceof test, so the two
        // compare unequal.
        return o instanceof AuthDateEqualFilterBean && super.equals(o);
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
    public AuthDateEqualFilterBean clone() {
        AuthDateEqualFilterBean dateEqualFilterBean = new AuthDateEqualFilterBean();
        dateEqualFilterBean.setId(this.getId());
        dateEqualFilterBean.setFieldName(this.getFieldName());
        dateEqualFilterBean.setFieldId(this.getFieldId());
        // The date value goes through BeanCloneUtils.cloneBean, and the field name and field id
        // are assigned directly.
        dateEqualFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateEqualFilterBean;
    }
}
