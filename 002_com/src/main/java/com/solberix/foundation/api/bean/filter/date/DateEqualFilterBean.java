/*
 * A date filter whose operand is a DateValueWrapperBean. It reports the constant 27 from
 * getFilterType and dispatches to a DateFilterBeanVisitor through accept. Equality and hashing
 * build on the base class. clone makes a fresh instance, runs cloneValueTo on it, then sets a copy
 * of the value made by BeanCloneUtils.cloneBean.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.fr.stable.AssistUtils;

public class DateEqualFilterBean extends AbstractDateFilterBean<DateValueWrapperBean> {
    @Override
    public int getFilterType() {
        return 27;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        // Passing this with its concrete static type makes the compiler choose the visit overload
        // declared for this class.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateEqualFilterBean && super.equals(o);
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
    public DateEqualFilterBean clone() {
        DateEqualFilterBean dateEqualFilterBean = new DateEqualFilterBean();
        cloneValueTo(dateEqualFilterBean);
        dateEqualFilterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return dateEqualFilterBean;
    }
}
