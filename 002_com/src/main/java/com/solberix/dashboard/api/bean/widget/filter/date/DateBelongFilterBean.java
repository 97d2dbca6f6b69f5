/*
 * Date filter whose value is a DateRangeValueBean, reporting type code 23. Date visitors go to the
 * DateBelongFilterBean overload, equals needs an instance of this class with equal inherited
 * state, and hashCode adds the type code to the inherited hash.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateRangeValueBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateBelongFilterBean extends AbstractDateFilterBean<DateRangeValueBean> {
    @Override
    public int getFilterType() {
        return 23;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateBelongFilterBean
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
    public DateBelongFilterBean clone() {
        DateBelongFilterBean dateBelongFilterBean = new DateBelongFilterBean();
        cloneValueTo(dateBelongFilterBean);
        // The range value goes through BeanCloneUtils.cloneBean after cloneValueTo, so this result
        // is what the copy holds.
        dateBelongFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBelongFilterBean;
    }
}
