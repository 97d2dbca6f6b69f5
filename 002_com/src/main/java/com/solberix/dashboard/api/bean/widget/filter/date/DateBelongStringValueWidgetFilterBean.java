/*
 * Date filter whose value is a WidgetIdBean, reporting type code 84. It has the same value type as
 * DateBeginWithWidgetFilterBean, so when their inherited state matches, the class check in equals
 * and the type code in hashCode are what set the two apart.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateBelongStringValueWidgetFilterBean extends AbstractDateFilterBean<WidgetIdBean> {
    @Override
    public int getFilterType() {
        return 84;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateBelongStringValueWidgetFilterBean
                && super.equals(o);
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
    public DateBelongStringValueWidgetFilterBean clone() {
        DateBelongStringValueWidgetFilterBean dateBelongStringValueWidgetFilterBean = new DateBelongStringValueWidgetFilterBean();
        cloneValueTo(dateBelongStringValueWidgetFilterBean);
        // The widget id value is passed through BeanCloneUtils.cloneBean and set after
        // cloneValueTo, so this call decides the copy's final value.
        dateBelongStringValueWidgetFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBelongStringValueWidgetFilterBean;
    }
}
