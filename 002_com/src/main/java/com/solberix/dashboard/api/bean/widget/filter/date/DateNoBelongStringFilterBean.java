/*
 * A date filter whose value is a StringBelongFilterValueBean, with type code 53. Accept dispatches
 * to the visitor overload declared for this class, and equality, hashing, printing and cloning
 * follow the shared pattern.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.string.StringBelongFilterValueBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateNoBelongStringFilterBean extends AbstractDateFilterBean<StringBelongFilterValueBean> {
    @Override
    public int getFilterType() {
        return 53;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateNoBelongStringFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateNoBelongStringFilterBean clone() {
        DateNoBelongStringFilterBean clone = new DateNoBelongStringFilterBean();
        cloneValueTo(clone);
        // The value bean is cast to Bean and passed to BeanCloneUtils.cloneBean; a null value gets
        // through the cast, which leaves cloneBean to handle it.
        clone.setFilterValue(BeanCloneUtils.cloneBean((Bean) (getFilterValue())));
        return clone;

    }
}
