/*
 * Date filter bean whose value is a StringBelongFilterValueBean, under type code 52. A
 * DateFilterBeanVisitor reaches the overload for this class through accept, and equality narrows
 * the base comparison to instances of this class.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.fr.stable.AssistUtils;

public class DateBelongStringFilterBean extends AbstractDateFilterBean<StringBelongFilterValueBean> {
    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        return 52;
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check stops other bean classes with equal identifiers and value from
        // matching.
        return obj instanceof DateBelongStringFilterBean && super.equals(obj);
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
    public DateBelongStringFilterBean clone() {
        DateBelongStringFilterBean dateBelongStringFilterBean = new DateBelongStringFilterBean();
        this.cloneValueTo(dateBelongStringFilterBean);
        // The value bean is cloned through BeanCloneUtils.cloneBean rather than assigned, after
        // cloneValueTo has copied the identifiers.
        dateBelongStringFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBelongStringFilterBean;
    }
}
