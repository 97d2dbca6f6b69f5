/*
 * A date filter whose value is a DateRangeValueBean, with type code 24. It follows the sibling
 * pattern: visitor dispatch, equality guarded by instanceof, hashing that mixes in the type code,
 * and cloning in two steps.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateRangeValueBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateNoBelongFilterBean extends AbstractDateFilterBean<DateRangeValueBean> {
    @Override
    public int getFilterType() {
        return 24;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateNoBelongFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateNoBelongFilterBean clone() {
        DateNoBelongFilterBean clone = new DateNoBelongFilterBean();
        cloneValueTo(clone);
        // The range bean is passed through BeanCloneUtils.cloneBean after the inherited
        // cloneValueTo step has run on the new instance.
        clone.setFilterValue(BeanCloneUtils.cloneBean((Bean) (getFilterValue())));
        return clone;

    }
}
