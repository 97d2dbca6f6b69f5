/*
 * Date auth filter reported as type code 70. Unlike the single-date filters, its filter value is a
 * DateRangeValueBean, bound to one field given by name and id. Visitors dispatch on it through
 * accept, and clone rebuilds it property by property.
 */
package com.solberix.burger.api.bean.configuration.auth.filter.date;

import com.solberix.burger.api.bean.configuration.auth.filter.AbstractAuthFieldFilterBean;
import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateRangeValueBean;
import com.fr.stable.AssistUtils;

public class AuthDateBelongFilterBean extends AbstractAuthFieldFilterBean<DateRangeValueBean> {

    @Override
    public int getFilterType() {
        return 70;
    }

    @Override
    public <E> E accept(AuthFilterBeanVisitor<E> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The class check means an AuthDateNotBelongFilterBean holding the same range is not equal
        // to this one.
        return o instanceof AuthDateBelongFilterBean && super.equals(o);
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
    public AuthDateBelongFilterBean clone() {
        AuthDateBelongFilterBean dateBelongFilterBean = new AuthDateBelongFilterBean();
        dateBelongFilterBean.setId(this.getId());
        dateBelongFilterBean.setFieldName(this.getFieldName());
        dateBelongFilterBean.setFieldId(this.getFieldId());
        // The range value goes through BeanCloneUtils.cloneBean, while the id, field name and
        // field id are assigned directly.
        dateBelongFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBelongFilterBean;
    }
}
