/*
 * Date filter whose value is a DateWidgetBean, reporting type code 44, next to the after-widget
 * code 45. Date visitors reach the DateBeforeWidgetFilterBean overload, equality needs this class
 * plus equal inherited state, and the hash adds the type code.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateBeforeWidgetFilterBean extends AbstractDateFilterBean<DateWidgetBean> {
    @Override
    public int getFilterType() {
        return 44;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateBeforeWidgetFilterBean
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
    public DateBeforeWidgetFilterBean clone() {
        DateBeforeWidgetFilterBean dateBeforeWidgetFilterBean = new DateBeforeWidgetFilterBean();
        cloneValueTo(dateBeforeWidgetFilterBean);
        // The value is set after cloneValueTo, so the result of BeanCloneUtils.cloneBean is what
        // the copy ends up holding.
        dateBeforeWidgetFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBeforeWidgetFilterBean;
    }
}
