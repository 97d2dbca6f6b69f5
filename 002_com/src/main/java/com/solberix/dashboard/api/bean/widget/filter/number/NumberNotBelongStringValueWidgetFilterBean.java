/*
 * Number filter holding a WidgetIdBean under type code 87. It shares its value type and structure
 * with NumberBelongStringValueWidgetFilterBean, which uses code 86.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class NumberNotBelongStringValueWidgetFilterBean extends AbstractNumberFilterBean<WidgetIdBean> {

    @Override
    public int getFilterType() {
        return 87;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * This is a different class from NumberBelongStringValueWidgetFilterBean, so equal
     * WidgetIdBean values alone never make the two equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof NumberNotBelongStringValueWidgetFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Copy order: inherited state via cloneValueTo, then the value via BeanCloneUtils.cloneBean.
     */
    @Override
    public NumberNotBelongStringValueWidgetFilterBean clone() {
        NumberNotBelongStringValueWidgetFilterBean filterBean = new NumberNotBelongStringValueWidgetFilterBean();
        cloneValueTo(filterBean);
        filterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return filterBean;
    }
}
