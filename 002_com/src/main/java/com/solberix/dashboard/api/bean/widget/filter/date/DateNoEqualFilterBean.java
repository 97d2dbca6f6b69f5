/*
 * A date filter holding a DateValueWrapperBean like the equality filter, but with type code 28 and
 * its own visitor overload. Cloning creates a new instance, runs cloneValueTo and then sets a
 * value produced by BeanCloneUtils.cloneBean.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateNoEqualFilterBean extends AbstractDateFilterBean<DateValueWrapperBean> {
    @Override
    public int getFilterType() {
        return 28;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object obj) {
        // A DateEqualFilterBean with the same value fails the instanceof check, so the two filter
        // kinds never compare equal from this side.
        return obj instanceof DateNoEqualFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateNoEqualFilterBean clone() {
        DateNoEqualFilterBean clone = new DateNoEqualFilterBean();
        cloneValueTo(clone);
        clone.setFilterValue(BeanCloneUtils.cloneBean((Bean) (getFilterValue())));
        return clone;

    }
}
