/*
 * Describes a negated belongs filter whose value is a BelongWidgetValue, under type code 59.
 * accept sends the bean to its own visitor overload. equals checks the class before the inherited
 * state, hashCode mixes in the type code, and clone fills a new instance from this one.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.solberix.dashboard.api.bean.widget.filter.value.BelongWidgetValue;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class StringNotBelongWidgetFilterBean  extends AbstractStringFilterBean<BelongWidgetValue>   {


    @Override
    public int getFilterType() {
        return 59;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringNotBelongWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The array holds the inherited hash and the boxed type code 59, in that order.
        return AssistUtils.hashCode(new Object[]{super.hashCode(), Integer.valueOf(this.getFilterType())});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringNotBelongWidgetFilterBean clone() {
        StringNotBelongWidgetFilterBean clone = new StringNotBelongWidgetFilterBean();
        this.cloneValueTo(clone);
        // The BelongWidgetValue goes through BeanCloneUtils.cloneBean rather than being assigned
        // directly to the clone.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
