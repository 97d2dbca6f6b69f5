/*
 * A date equality filter whose value is a DateValueWrapperBean. It reports type code 27, sends
 * visitors to their DateEqualFilterBean overload, and clones itself by running cloneValueTo and
 * then cloning the wrapper bean.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateEqualFilterBean extends AbstractDateFilterBean<DateValueWrapperBean> {
    @Override
    public int getFilterType() {
        return 27;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        // The overload is chosen at compile time from the static type of this, so the visitor's
        // DateEqualFilterBean method is the one called, even for a subclass that does not override
        // accept.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateEqualFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateEqualFilterBean clone() {
        DateEqualFilterBean clone = new DateEqualFilterBean();
        cloneValueTo(clone);
        clone.setFilterValue(BeanCloneUtils.cloneBean((Bean) (getFilterValue())));
        return clone;
    }
}
