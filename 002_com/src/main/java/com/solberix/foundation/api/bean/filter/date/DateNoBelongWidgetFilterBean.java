/*
 * A date filter whose operand is a DateWidgetBean. It reports the constant 41 from getFilterType
 * and dispatches to a DateFilterBeanVisitor through accept. equals, hashCode and clone follow the
 * same pattern as the other date filter beans.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateWidgetBean;
import com.fr.stable.AssistUtils;

public class DateNoBelongWidgetFilterBean extends AbstractDateFilterBean<DateWidgetBean> {
    @Override
    public int getFilterType() {
        return 41;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        // The static type of this selects the visitor's overload for this class, so each filter
        // kind reaches its own visit method.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateNoBelongWidgetFilterBean && super.equals(o);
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
    public DateNoBelongWidgetFilterBean clone() {
        DateNoBelongWidgetFilterBean dateBlongFilterBean = new DateNoBelongWidgetFilterBean();
        cloneValueTo(dateBlongFilterBean);
        dateBlongFilterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return dateBlongFilterBean;
    }
}
