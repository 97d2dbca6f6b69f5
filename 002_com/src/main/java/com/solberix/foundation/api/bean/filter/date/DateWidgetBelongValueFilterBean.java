/*
 * A date filter whose operand is a BelongWidgetValue, a type from the widget value package. It
 * reports the constant 58 from getFilterType and dispatches through accept to a
 * DateFilterBeanVisitor. equals and hashCode extend the base class. clone copies base state with
 * cloneValueTo before setting the operand.
 */
package com.solberix.foundation.api.bean.filter.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.widget.BelongWidgetValue;
import com.fr.stable.AssistUtils;

public class DateWidgetBelongValueFilterBean extends AbstractDateFilterBean<BelongWidgetValue> {


    @Override
    public int getFilterType() {
        return 58;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateWidgetBelongValueFilterBean && super.equals(o);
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
        DateWidgetBelongValueFilterBean dateBlongFilterBean = new DateWidgetBelongValueFilterBean();
        cloneValueTo(dateBlongFilterBean);
        // The operand is passed through BeanCloneUtils.cloneBean, as in the other bean-valued date
        // filters, before it is set on the copy.
        dateBlongFilterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return dateBlongFilterBean;
    }

}
