/*
 * Date filter whose value is a DateWidgetBean rather than a wrapped date, reporting type code 45.
 * Visitors, equality and hashing follow the same pattern as the other date beans, keyed to this
 * class.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateAfterWidgetFilterBean extends AbstractDateFilterBean<DateWidgetBean> {
    @Override
    public int getFilterType() {
        return 45;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateAfterWidgetFilterBean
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
    public DateAfterWidgetFilterBean clone() {
        DateAfterWidgetFilterBean dateAfterWidgetFilterBean = new DateAfterWidgetFilterBean();
        cloneValueTo(dateAfterWidgetFilterBean);
        // The value is passed through BeanCloneUtils.cloneBean and set after cloneValueTo, so this
        // call decides what the copy finally holds.
        dateAfterWidgetFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateAfterWidgetFilterBean;
    }
}
