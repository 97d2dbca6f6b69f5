/*
 * A date filter on a DateWidgetBean value with type code 41. It dispatches visitors to its own
 * overload and builds clones from a new instance, the inherited cloneValueTo step and a cloned
 * value bean.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateNoBelongWidgetFilterBean extends AbstractDateFilterBean<DateWidgetBean> {
    @Override
    public int getFilterType() {
        return 41;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object obj) {
        // The instanceof check rejects null and other classes, including DateNoBelongFilterBean,
        // before the inherited comparison runs.
        return obj instanceof DateNoBelongWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateNoBelongWidgetFilterBean clone() {
        DateNoBelongWidgetFilterBean clone = new DateNoBelongWidgetFilterBean();
        cloneValueTo(clone);
        clone.setFilterValue(BeanCloneUtils.cloneBean((Bean) (getFilterValue())));
        return clone;

    }
}
