/*
 * Date filter whose value is a String, reporting type code 30. Date visitors reach the
 * DateBottomNFilterBean overload, and equality requires this class plus equal inherited state.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.fr.stable.AssistUtils;

public class DateBottomNFilterBean extends AbstractDateFilterBean<String> {
    @Override
    public int getFilterType() {
        return 30;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateBottomNFilterBean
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
    public DateBottomNFilterBean clone() {
        DateBottomNFilterBean dateBottomNFilterBean = new DateBottomNFilterBean();
        cloneValueTo(dateBottomNFilterBean);
        // The String value is shared without a clone call; Java strings are immutable, so neither
        // bean can alter it for the other.
        dateBottomNFilterBean.setFilterValue(this.getFilterValue());
        return dateBottomNFilterBean;
    }
}
