/*
 * Has the same member layout as the group-belong filter, but with type code 91 and its own visitor
 * overload; the value is a DateWidgetInfoBean.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetInfoBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateGroupNotBelongDateWidgetFilterBean extends AbstractDateFilterBean<DateWidgetInfoBean> {
    @Override
    public int getFilterType() {
        return 91;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object obj) {
        // The instanceof check rejects null and other filter classes before the inherited
        // comparison runs.
        return obj instanceof DateGroupNotBelongDateWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateGroupNotBelongDateWidgetFilterBean clone() {
        DateGroupNotBelongDateWidgetFilterBean clone = new DateGroupNotBelongDateWidgetFilterBean();
        cloneValueTo(clone);
        // cloneValueTo runs on the fresh instance first, and then the value is set from
        // BeanCloneUtils.cloneBean, so whatever cloneValueTo left in the value is replaced.
        clone.setFilterValue(BeanCloneUtils.cloneBean((Bean) getFilterValue()));
        return clone;
    }
}
