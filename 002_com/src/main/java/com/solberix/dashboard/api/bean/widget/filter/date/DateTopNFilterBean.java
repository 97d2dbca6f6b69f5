/*
 * Date filter bean whose value is a String and whose type code is 29. It is visited through double
 * dispatch, and it adds its class and code to the base equality and hash. clone copies the base
 * state and the value into a new instance.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.fr.stable.AssistUtils;

public class DateTopNFilterBean extends AbstractDateFilterBean<String> {
    public DateTopNFilterBean() {
    }

    @Override
    public int getFilterType() {
        return 29;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof DateTopNFilterBean && super.equals(object);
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
    public DateTopNFilterBean clone() {
        DateTopNFilterBean cloned = new DateTopNFilterBean();
        cloneValueTo(cloned);
        // String values are immutable, so handing over the same reference cannot let the two
        // beans' values diverge.
        cloned.setFilterValue(getFilterValue());
        return cloned;
    }
}
