/*
 * Number filter bean holding a NumberSelectedFilterValueBean, with type code 18. It dispatches to
 * the visitor on its concrete class, gates equality by class and salts its hash with the type
 * code.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberSelectedFilterValueBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class NumberSmallOrEqualFilterBean extends AbstractNumberFilterBean<NumberSelectedFilterValueBean> {
    @Override
    public int getFilterType() {
        return 18;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberSmallOrEqualFilterBean && super.equals(o);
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
    public NumberSmallOrEqualFilterBean clone() {
        NumberSmallOrEqualFilterBean bean = new NumberSmallOrEqualFilterBean();
        cloneValueTo(bean);
        // The value bean is passed through BeanCloneUtils.cloneBean rather than shared, unlike the
        // String- and Object-typed beans.
        bean.setFilterValue(BeanCloneUtils.<NumberSelectedFilterValueBean>cloneBean(getFilterValue()));
        return bean;
    }
}
