/*
 * String filter bean whose value is a BelongWidgetValue, with type code 56. It dispatches to its
 * own string-visitor overload, and clone rebuilds it from cloneValueTo and a cloned value.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.solberix.dashboard.api.bean.widget.filter.value.BelongWidgetValue;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class StringBelongWidgetFilterBean extends AbstractStringFilterBean<BelongWidgetValue> {
    @Override
    public int getFilterType() {
        return 56;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringBelongWidgetFilterBean && super.equals(o);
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
    public StringBelongWidgetFilterBean clone() {
        StringBelongWidgetFilterBean bean = new StringBelongWidgetFilterBean();
        cloneValueTo(bean);
        // The value is run through BeanCloneUtils.cloneBean, rather than handed over by reference
        // as the String-valued beans do.
        bean.setFilterValue(BeanCloneUtils.<BelongWidgetValue>cloneBean(getFilterValue()));
        return bean;
    }
}
