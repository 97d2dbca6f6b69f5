/*
 * Date filter bean whose value is a DateWidgetBean, under type code 40. A DateFilterBeanVisitor is
 * routed to its overload for this class, and equals adds an instanceof check for this class to the
 * base comparison.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateWidgetBean;
import com.fr.stable.AssistUtils;

public class DateBelongWidgetFilterBean extends AbstractDateFilterBean<DateWidgetBean>{
    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        return 40;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateBelongWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The type code is mixed into the base hash, which keeps hashCode consistent with equals.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateBelongWidgetFilterBean clone() {
        DateBelongWidgetFilterBean dateBelongWidgetFilterBean = new DateBelongWidgetFilterBean();
        this.cloneValueTo(dateBelongWidgetFilterBean);
        // The widget value passes through BeanCloneUtils.cloneBean rather than being shared with
        // the original bean.
        dateBelongWidgetFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBelongWidgetFilterBean;
    }
}
