/*
 * Date auth filter reported as type code 72. It pairs a field, given by name and id, with a
 * DateValueWrapperBean filter value. Apart from the type code, the visitor overload and the class
 * checked in equals, it behaves like AuthDateAfterFilterBean.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.date;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.fr.stable.AssistUtils;

public class AuthDateBeforeFilterBean extends AbstractAuthFieldFilterBean<DateValueWrapperBean> {

    @Override
    public int getFilterType() {
        return 72;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two beans with identical field and value still differ when one is an
        // AuthDateAfterFilterBean, because the instanceof test fails.
        return o instanceof AuthDateBeforeFilterBean && super.equals(o);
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
    public AuthDateBeforeFilterBean clone() {
        AuthDateBeforeFilterBean dateBeforeFilterBean = new AuthDateBeforeFilterBean();
        dateBeforeFilterBean.setId(this.getId());
        dateBeforeFilterBean.setFieldName(this.getFieldName());
        dateBeforeFilterBean.setFieldId(this.getFieldId());
        // The wrapped date goes through BeanCloneUtils.cloneBean, and the id and field properties
        // are copied as they are.
        dateBeforeFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBeforeFilterBean;
    }
}
