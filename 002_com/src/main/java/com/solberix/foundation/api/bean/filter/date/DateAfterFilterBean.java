/*
 * Date filter bean with a DateValueWrapperBean value and type code 26. A DateFilterBeanVisitor
 * reaches its overload for this class through accept, and equals adds an instanceof check on top
 * of the base comparison.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.fr.stable.AssistUtils;

public class DateAfterFilterBean extends AbstractDateFilterBean<DateValueWrapperBean> {

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        return 26;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateAfterFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Mixes the type code into the base hash, keeping it in step with equals.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateAfterFilterBean clone() {
        DateAfterFilterBean dateAfterFilterBean = new DateAfterFilterBean();
        this.cloneValueTo(dateAfterFilterBean);
        // The wrapper value goes through BeanCloneUtils.cloneBean rather than being shared by
        // reference with the copy.
        dateAfterFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateAfterFilterBean;
    }
}
