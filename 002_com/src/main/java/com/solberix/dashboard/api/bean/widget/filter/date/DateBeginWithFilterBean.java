/*
 * Date filter whose value is a plain String, reporting type code 46. It follows the date bean
 * pattern for visitors, equality and hashing.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.fr.stable.AssistUtils;

public class DateBeginWithFilterBean extends AbstractDateFilterBean<String> {
    @Override
    public int getFilterType() {
        return 46;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateBeginWithFilterBean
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
    public DateBeginWithFilterBean clone() {
        DateBeginWithFilterBean dateBeginWithFilterBean = new DateBeginWithFilterBean();
        cloneValueTo(dateBeginWithFilterBean);
        // The String is passed across without a clone call; Java strings are immutable, so neither
        // bean can change the value the other holds.
        dateBeginWithFilterBean.setFilterValue(this.getFilterValue());
        return dateBeginWithFilterBean;
    }
}
