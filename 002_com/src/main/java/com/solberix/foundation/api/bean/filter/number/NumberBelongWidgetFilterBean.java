/*
 * Number filter bean with type code 57 that holds a BelongWidgetValue. It dispatches a number
 * visitor to the overload for this class and clones its inherited state and its value into a fresh
 * instance.
 */
package com.solberix.foundation.api.bean.filter.number;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.value.widget.BelongWidgetValue;
import com.fr.stable.AssistUtils;

public class NumberBelongWidgetFilterBean extends AbstractNumberFilterBean<BelongWidgetValue> {
    @Override
    public int getFilterType() {
        return 57;
    }

    @Override
    public <T> T accept(NumberFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NumberBelongWidgetFilterBean && super.equals(obj);
    }


    @Override
    public int hashCode() {
        // The type code is mixed into the superclass hash, so the hash depends on the bean's type
        // as well as the inherited fields.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberBelongWidgetFilterBean clone() {
        NumberBelongWidgetFilterBean clone = new NumberBelongWidgetFilterBean();
        super.cloneValueTo(clone);
        // The widget value goes through BeanCloneUtils.cloneBean, not a plain assignment, once the
        // superclass fields have been copied by cloneValueTo.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
