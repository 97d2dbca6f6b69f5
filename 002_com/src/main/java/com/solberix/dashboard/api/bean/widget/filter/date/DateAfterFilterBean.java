/*
 * Date filter whose value is a DateValueWrapperBean, reporting type code 26. A
 * DateFilterBeanVisitor call resolves to the DateAfterFilterBean overload, and equality requires
 * this class plus equal inherited state.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateAfterFilterBean extends AbstractDateFilterBean<DateValueWrapperBean> {
    @Override
    public int getFilterType() {
        return 26;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateAfterFilterBean
                && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Equal beans are of the same class and share the code, so mixing the type code into the
        // hash stays consistent with equals.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateAfterFilterBean clone() {
        DateAfterFilterBean filterBean = new DateAfterFilterBean();
        cloneValueTo(filterBean);
        filterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return filterBean;
    }
}
