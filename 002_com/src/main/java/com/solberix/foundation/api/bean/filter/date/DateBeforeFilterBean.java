/*
 * Date filter bean with a DateValueWrapperBean value and type code 25. Its accept sends a
 * DateFilterBeanVisitor to the overload for this class, and its equality narrows the base check to
 * this class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.fr.stable.AssistUtils;

public class DateBeforeFilterBean extends AbstractDateFilterBean<DateValueWrapperBean> {

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        return 25;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check keeps beans of other classes that share these fields from comparing
        // equal.
        return obj instanceof DateBeforeFilterBean && super.equals(obj);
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
    public DateBeforeFilterBean clone() {
        DateBeforeFilterBean dateBeforeFilterBean = new DateBeforeFilterBean();
        this.cloneValueTo(dateBeforeFilterBean);
        // The value is passed through BeanCloneUtils.cloneBean rather than shared with the
        // original.
        dateBeforeFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBeforeFilterBean;
    }
}
