/*
 * Date filter bean whose value is a DateRangeValueBean, under type code 23. Its accept sends a
 * DateFilterBeanVisitor to the overload for this class, and equality is the base comparison
 * narrowed to this class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateRangeValueBean;
import com.fr.stable.AssistUtils;

public class DateBelongFilterBean extends AbstractDateFilterBean<DateRangeValueBean> {

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        return 23;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateBelongFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Keeps the hash in step with equals by mixing the type code into the base hash.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateBelongFilterBean clone() {
        DateBelongFilterBean dateBelongFilterBean = new DateBelongFilterBean();
        this.cloneValueTo(dateBelongFilterBean);
        // The range value goes through BeanCloneUtils.cloneBean, so the copy does not hold the
        // original's value object by assignment.
        dateBelongFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBelongFilterBean;
    }
}
