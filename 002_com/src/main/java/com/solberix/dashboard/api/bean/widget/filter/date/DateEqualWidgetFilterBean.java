/*
 * An equality filter whose value is a DateWidgetBean instead of a fixed date wrapper, with type
 * code 42. Its accept, equals, hashCode, toString and clone members follow the sibling pattern.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateEqualWidgetFilterBean extends AbstractDateFilterBean<DateWidgetBean> {
    @Override
    public int getFilterType() {
        return 42;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateEqualWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateEqualWidgetFilterBean clone() {
        DateEqualWidgetFilterBean clone = new DateEqualWidgetFilterBean();
        cloneValueTo(clone);
        // The clone gets whatever BeanCloneUtils.cloneBean returns for the value; a null value
        // passes the Bean cast without error.
        clone.setFilterValue(BeanCloneUtils.cloneBean((Bean) (getFilterValue())));
        return clone;

    }
}
