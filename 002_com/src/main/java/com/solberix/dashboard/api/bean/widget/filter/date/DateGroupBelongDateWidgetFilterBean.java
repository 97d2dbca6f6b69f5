/*
 * A date filter holding a DateWidgetInfoBean value with type code 90. Accept dispatches to the
 * visitor's DateGroupBelongDateWidgetFilterBean overload, and clone, equals and hashCode use the
 * same steps as its sibling beans.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetInfoBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateGroupBelongDateWidgetFilterBean extends AbstractDateFilterBean<DateWidgetInfoBean> {
    @Override
    public int getFilterType() {
        return 90;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object obj) {
        // Because instanceof is checked first, a DateGroupNotBelongDateWidgetFilterBean holding
        // the same value compares false here.
        return obj instanceof DateGroupBelongDateWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // This class feeds 90 into the hash, where the not-belong variant feeds 91.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateGroupBelongDateWidgetFilterBean clone() {
        DateGroupBelongDateWidgetFilterBean clone = new DateGroupBelongDateWidgetFilterBean();
        cloneValueTo(clone);
        clone.setFilterValue(BeanCloneUtils.cloneBean((Bean) getFilterValue()));
        return clone;
    }
}
