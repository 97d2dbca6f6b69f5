/*
 * Number filter holding a NumberValue under type code 12. It shares that value type with
 * NumberBelongFilterBean but is separated from it by the class check, the code and its visit
 * overload.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberValue;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class NumberNoBelongFilterBean extends AbstractNumberFilterBean<NumberValue> {
    @Override
    public int getFilterType() {
        return 12;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberNoBelongFilterBean && super.equals(o);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The value is copied last, through BeanCloneUtils.cloneBean, so it overrides anything
     * cloneValueTo placed there.
     */
    @Override
    public NumberNoBelongFilterBean clone() {
        NumberNoBelongFilterBean filterBean = new NumberNoBelongFilterBean();
        cloneValueTo(filterBean);
        filterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return filterBean;
    }
}
