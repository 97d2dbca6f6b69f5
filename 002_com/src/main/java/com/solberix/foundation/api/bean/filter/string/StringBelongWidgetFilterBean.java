/*
 * Filter bean with a BelongWidgetValue, reporting filter type 56 and dispatching string visitors
 * to the overload for this class. Clone runs the value through BeanCloneUtils.cloneBean rather
 * than sharing this bean's reference.
 */
package com.solberix.foundation.api.bean.filter.string;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.widget.BelongWidgetValue;
import com.fr.stable.AssistUtils;

public class StringBelongWidgetFilterBean extends AbstractStringFilterBean<BelongWidgetValue> {
    @Override
    public int getFilterType() {
        return 56;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Rejects any object not of this class or a subclass before comparing the inherited state.
        return obj instanceof StringBelongWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The hash combines the inherited hash with the constant 56.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringBelongWidgetFilterBean clone() {
        StringBelongWidgetFilterBean stringBelongWidgetFilterBean = new StringBelongWidgetFilterBean();
        super.cloneValueTo(stringBelongWidgetFilterBean);
        stringBelongWidgetFilterBean.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return stringBelongWidgetFilterBean;
    }
}
