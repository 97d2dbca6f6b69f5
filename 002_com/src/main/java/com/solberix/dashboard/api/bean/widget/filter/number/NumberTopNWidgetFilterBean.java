/*
 * Number filter bean whose value is a WidgetIdBean, with type code 74. Its clone creates a new
 * bean, lets cloneValueTo fill the base state, then sets a cloned value.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class NumberTopNWidgetFilterBean extends AbstractNumberFilterBean<WidgetIdBean> {
    @Override
    public int getFilterType() {
        return 74;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // A bean of any other filter class is unequal here, even when super.equals alone would
        // match.
        return o instanceof NumberTopNWidgetFilterBean && super.equals(o);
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
    public NumberTopNWidgetFilterBean clone() {
        NumberTopNWidgetFilterBean bean = new NumberTopNWidgetFilterBean();
        cloneValueTo(bean);
        bean.setFilterValue(BeanCloneUtils.<WidgetIdBean>cloneBean(getFilterValue()));
        return bean;
    }
}
