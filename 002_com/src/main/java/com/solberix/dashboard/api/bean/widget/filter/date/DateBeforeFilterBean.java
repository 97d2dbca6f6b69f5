/*
 * Date filter over a DateValueWrapperBean with type code 25, the counterpart of
 * DateAfterFilterBean at 26. The two differ only in class and code, so the instanceof check in
 * equals keeps them apart even when their inherited state matches.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateBeforeFilterBean extends AbstractDateFilterBean<DateValueWrapperBean> {
    @Override
    public int getFilterType() {
        return 25;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateBeforeFilterBean
                && super.equals(o);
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
        DateBeforeFilterBean filterBean = new DateBeforeFilterBean();
        cloneValueTo(filterBean);
        filterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        // The value is run through BeanCloneUtils.cloneBean before it is set on the new instance.
        return filterBean;
    }
}
