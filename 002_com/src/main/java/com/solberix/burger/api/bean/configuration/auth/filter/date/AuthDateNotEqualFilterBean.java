/*
 * Date auth filter reported as type code 75. It pairs one field, given by name and id, with a
 * DateValueWrapperBean filter value. Apart from the type code, the visitor overload and the class
 * checked in equals, it behaves like AuthDateEqualFilterBean.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.date;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.fr.stable.AssistUtils;

public class AuthDateNotEqualFilterBean extends AbstractAuthFieldFilterBean<DateValueWrapperBean> {

    @Override
    public int getFilterType() {
        return 75;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check keeps an AuthDateEqualFilterBean with the same field and date from
        // matching this bean.
        return o instanceof AuthDateNotEqualFilterBean && super.equals(o);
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
    public AuthDateNotEqualFilterBean clone() {
        AuthDateNotEqualFilterBean dateNotEqualFilterBean = new AuthDateNotEqualFilterBean();
        dateNotEqualFilterBean.setId(this.getId());
        dateNotEqualFilterBean.setFieldName(this.getFieldName());
        dateNotEqualFilterBean.setFieldId(this.getFieldId());
        // The wrapped date goes through BeanCloneUtils.cloneBean, and the field name and field id
        // are assigned directly.
        dateNotEqualFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateNotEqualFilterBean;
    }
}
