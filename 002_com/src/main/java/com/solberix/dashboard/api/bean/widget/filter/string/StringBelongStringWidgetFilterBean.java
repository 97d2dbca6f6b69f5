/*
 * String filter bean whose value is a WidgetIdBean, with type code 88. Hash and equality extend
 * the base bean with this class and its code, and clone gives the copy a cloned WidgetIdBean.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class StringBelongStringWidgetFilterBean extends AbstractStringFilterBean<WidgetIdBean> {
    @Override
    public int getFilterType() {
        return 88;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The class test runs first, so a bean of another filter class never reaches super.equals.
        return o instanceof StringBelongStringWidgetFilterBean && super.equals(o);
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
    public StringBelongStringWidgetFilterBean clone() {
        StringBelongStringWidgetFilterBean bean = new StringBelongStringWidgetFilterBean();
        cloneValueTo(bean);
        bean.setFilterValue(BeanCloneUtils.<WidgetIdBean>cloneBean(getFilterValue()));
        return bean;
    }
}
