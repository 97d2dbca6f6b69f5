/*
 * Number filter bean whose value is a WidgetIdBean and whose type code is 69. It dispatches itself
 * to a NumberFilterBeanVisitor, and it bases equality, hashing and copying on the base bean plus
 * that code.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class NumberNotEqualToWidgetFilterBean extends AbstractNumberFilterBean<WidgetIdBean> {
    @Override
    public int getFilterType() {
        return 69;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberNotEqualToWidgetFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Mixing the type code into the base hash keeps this bean from hashing like a sibling
        // subclass that has the same base state.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberNotEqualToWidgetFilterBean clone() {
        NumberNotEqualToWidgetFilterBean bean = new NumberNotEqualToWidgetFilterBean();
        cloneValueTo(bean);
        bean.setFilterValue(BeanCloneUtils.<WidgetIdBean>cloneBean(getFilterValue()));
        return bean;
    }
}
