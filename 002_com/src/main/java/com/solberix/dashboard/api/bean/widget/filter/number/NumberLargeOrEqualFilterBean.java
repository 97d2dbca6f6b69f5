/*
 * Number filter holding a NumberSelectedFilterValueBean, as NumberLargeFilterBean does. Type code
 * 17 instead of 15, the class check and a separate visit overload keep the two distinct.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberSelectedFilterValueBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class NumberLargeOrEqualFilterBean extends AbstractNumberFilterBean<NumberSelectedFilterValueBean> {
    @Override
    public int getFilterType() {
        return 17;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberLargeOrEqualFilterBean && super.equals(o);
    }

    /**
     * Against a NumberLargeFilterBean with equal inherited state, the only differing input to this
     * hash is 17 versus 15.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The value is set after cloneValueTo, which leaves the cloned value in place on the copy.
     */
    @Override
    public NumberLargeOrEqualFilterBean clone() {
        NumberLargeOrEqualFilterBean filterBean = new NumberLargeOrEqualFilterBean();
        cloneValueTo(filterBean);
        filterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return filterBean;
    }
}
