/*
 * Date auth filter reported as type code 71. It binds a field, given by name and id, to a
 * DateRangeValueBean, as AuthDateBelongFilterBean does. The type code, the visitor overload and
 * the class checked in equals are what tell the two apart.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.date;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateRangeValueBean;
import com.fr.stable.AssistUtils;

public class AuthDateNotBelongFilterBean extends AbstractAuthFieldFilterBean<DateRangeValueBean> {

    @Override
    public int getFilterType() {
        return 71;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Without the instanceof test, a belong bean and this bean holding the same range could
        // compare equal through super.equals alone.
        return o instanceof AuthDateNotBelongFilterBean && super.equals(o);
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
    public AuthDateNotBelongFilterBean clone() {
        AuthDateNotBelongFilterBean dateNotBelongFilterBean = new AuthDateNotBelongFilterBean();
        dateNotBelongFilterBean.setId(this.getId());
        dateNotBelongFilterBean.setFieldName(this.getFieldName());
        dateNotBelongFilterBean.setFieldId(this.getFieldId());
        // The range value goes through BeanCloneUtils.cloneBean, while the id and field properties
        // are copied as they are.
        dateNotBelongFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateNotBelongFilterBean;
    }
}
