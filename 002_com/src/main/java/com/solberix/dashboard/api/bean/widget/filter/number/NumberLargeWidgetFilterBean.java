/*
 * Number filter holding a WidgetIdBean under type code 70. Its equality, hash and clone follow the
 * same pattern as the other WidgetIdBean filters here.
 */
package com.solberix.dashboard.api.bean.widget.filter.number;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class NumberLargeWidgetFilterBean extends AbstractNumberFilterBean<WidgetIdBean> {
    @Override
    public int getFilterType() {
        return 70;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Matches on this class, so other WidgetIdBean filters such as
     * NumberLargeOrEqualWidgetFilterBean compare unequal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof NumberLargeWidgetFilterBean && super.equals(o);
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
     * The value is set after cloneValueTo, via BeanCloneUtils.cloneBean.
     */
    @Override
    public NumberLargeWidgetFilterBean clone() {
        NumberLargeWidgetFilterBean filterBean = new NumberLargeWidgetFilterBean();
        cloneValueTo(filterBean);
        filterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return filterBean;
    }
}
