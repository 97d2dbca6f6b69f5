/*
 * Date filter bean whose value is a BelongWidgetValue, reported under type code 58. accept routes
 * it to the visitor overload for this class. Equality and hashing extend the base with the class
 * and the code. clone copies the base state into a new instance and sets a value produced by
 * BeanCloneUtils.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.BelongWidgetValue;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateWidgetBelongValueFilterBean extends AbstractDateFilterBean<BelongWidgetValue> {
    public DateWidgetBelongValueFilterBean() {
    }

    @Override
    public int getFilterType() {
        return 58;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof DateWidgetBelongValueFilterBean && super.equals(object);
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
    public DateWidgetBelongValueFilterBean clone() {
        DateWidgetBelongValueFilterBean cloned = new DateWidgetBelongValueFilterBean();
        cloneValueTo(cloned);
        // The order matters: cloneValueTo runs first, so any value it copied is replaced by the
        // one from BeanCloneUtils.cloneBean.
        cloned.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return cloned;
    }
}
