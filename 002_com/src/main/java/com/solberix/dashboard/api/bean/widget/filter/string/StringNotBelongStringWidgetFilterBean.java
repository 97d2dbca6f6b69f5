/*
 * Describes a negated belongs filter keyed by a WidgetIdBean, under type code 89, separate from
 * StringNotBelongWidgetFilterBean with its BelongWidgetValue. accept dispatches to the visitor.
 * equals compares the class and the inherited state, hashCode includes the type code, and clone
 * rebuilds the bean with inherited fields and a value.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class StringNotBelongStringWidgetFilterBean extends AbstractStringFilterBean<WidgetIdBean>   {


    @Override
    public int getFilterType() {
        return 89;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringNotBelongStringWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode(), Integer.valueOf(this.getFilterType())});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringNotBelongStringWidgetFilterBean clone() {
        StringNotBelongStringWidgetFilterBean clone = new StringNotBelongStringWidgetFilterBean();
        this.cloneValueTo(clone);
        // The value is passed through BeanCloneUtils.cloneBean, not shared by direct assignment.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
