/*
 * Date auth filter reported as type code 73. It ties one field, given by name and id, to a
 * DateValueWrapperBean kept as the filter value. Visitors dispatch on it through accept, and
 * equality needs both the same class and super.equals to agree.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.date;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.fr.stable.AssistUtils;

public class AuthDateAfterFilterBean extends AbstractAuthFieldFilterBean<DateValueWrapperBean> {
    @Override
    public int getFilterType() {
        return 73;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        // Passing this, typed as AuthDateAfterFilterBean, picks the visitor overload for this
        // class rather than a generic one.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AuthDateAfterFilterBean && super.equals(o);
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
    public AuthDateAfterFilterBean clone() {
        AuthDateAfterFilterBean dateAfterFilterBean = new AuthDateAfterFilterBean();
        dateAfterFilterBean.setId(this.getId());
        dateAfterFilterBean.setFieldName(this.getFieldName());
        dateAfterFilterBean.setFieldId(this.getFieldId());
        // The field name and field id are assigned directly, while the date value goes through
        // BeanCloneUtils.cloneBean.
        dateAfterFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateAfterFilterBean;
    }
}
