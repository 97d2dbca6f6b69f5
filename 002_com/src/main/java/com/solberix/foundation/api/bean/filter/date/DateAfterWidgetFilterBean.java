/*
 * Date filter bean whose value is a DateWidgetBean, under type code 45. A DateFilterBeanVisitor is
 * sent to its overload for this class, and equality is the base comparison restricted to instances
 * of this class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateWidgetBean;
import com.fr.stable.AssistUtils;

public class DateAfterWidgetFilterBean extends AbstractDateFilterBean<DateWidgetBean>{
    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        return 45;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateAfterWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Both the base hash and this extra term include the type code, so equal beans always hash
        // alike.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateAfterWidgetFilterBean clone() {
        DateAfterWidgetFilterBean dateAfterWidgetFilterBean = new DateAfterWidgetFilterBean();
        this.cloneValueTo(dateAfterWidgetFilterBean);
        // The widget value goes through BeanCloneUtils.cloneBean instead of being assigned, and
        // cloneValueTo has already copied the identifiers.
        dateAfterWidgetFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateAfterWidgetFilterBean;
    }
}
