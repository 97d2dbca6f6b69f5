/*
 * String filter bean whose value is a StringBelongFilterValueBean, with type code 1. It answers
 * string visitors with its own overload and builds clones through cloneValueTo plus a cloned value
 * bean.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.solberix.dashboard.api.bean.widget.filter.value.string.StringBelongFilterValueBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class StringBelongFilterBean extends AbstractStringFilterBean<StringBelongFilterValueBean> {
    @Override
    public int getFilterType() {
        return 1;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringBelongFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringBelongFilterBean clone() {
        StringBelongFilterBean bean = new StringBelongFilterBean();
        // Base state is copied first and the value is set afterwards, so the cloned value is what
        // the copy finally holds.
        cloneValueTo(bean);
        bean.setFilterValue(BeanCloneUtils.<StringBelongFilterValueBean>cloneBean(getFilterValue()));
        return bean;
    }
}
