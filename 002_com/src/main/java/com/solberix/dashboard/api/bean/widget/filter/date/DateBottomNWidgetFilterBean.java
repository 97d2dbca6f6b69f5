/*
 * Holds a date filter whose value is a WidgetIdBean, reports a fixed type code and sends visitors
 * to the overload for this class. Its equality, hashing, printing and cloning follow the same
 * shape as the other date filter beans.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateBottomNWidgetFilterBean extends AbstractDateFilterBean<WidgetIdBean> {

    @Override
    public int getFilterType() {
        return 77;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateBottomNWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Every instance of this class adds the same constant 77, so hashes differ between
        // instances only through the parent's hash.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateBottomNWidgetFilterBean clone() {
        DateBottomNWidgetFilterBean clone = new DateBottomNWidgetFilterBean();
        cloneValueTo(clone);
        // The value is cast to Bean for BeanCloneUtils.cloneBean; a null value passes the cast
        // unchanged.
        clone.setFilterValue(BeanCloneUtils.cloneBean((Bean) (getFilterValue())));
        return clone;

    }
}
