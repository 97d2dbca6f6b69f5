/*
 * Single filter for type 11 whose value is a NumberValue from the dashboard API. The shared
 * dimension fields come from the parent, and equality and hashing chain to the parent and add this
 * value.
 */
package com.solberix.provider.impl.decision.warning.bean;

import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberValue;
import com.fr.stable.AssistUtils;

public class WarningNumberRangeFilterBean extends AbstractWarningSingleFilterBean {
    private NumberValue filterValue;

    public NumberValue getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(NumberValue filterValue) {
        this.filterValue = filterValue;
    }

    @Override
    public <T> T accept(WarningSingleFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WarningNumberRangeFilterBean && super.equals(o) &&
                AssistUtils.equals(this.filterValue, ((WarningNumberRangeFilterBean) o).filterValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), filterValue);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
