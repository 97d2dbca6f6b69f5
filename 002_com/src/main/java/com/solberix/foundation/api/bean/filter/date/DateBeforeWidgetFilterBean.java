/*
 * Date filter bean whose value is a DateWidgetBean, under type code 44. A DateFilterBeanVisitor
 * reaches its overload for this class through accept, and equality is the base comparison limited
 * to instances of this class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateWidgetBean;
import com.fr.stable.AssistUtils;

public class DateBeforeWidgetFilterBean extends AbstractDateFilterBean<DateWidgetBean>{
    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        return 44;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateBeforeWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Extends the base hash with the type code so that it matches what equals compares.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateBeforeWidgetFilterBean clone() {
        DateBeforeWidgetFilterBean dateBeforeWidgetFilterBean = new DateBeforeWidgetFilterBean();
        this.cloneValueTo(dateBeforeWidgetFilterBean);
        // The widget value is cloned through BeanCloneUtils.cloneBean; the identifiers were
        // already copied by cloneValueTo.
        dateBeforeWidgetFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBeforeWidgetFilterBean;
    }
}
