/*
 * Describes a negated ends-with filter keyed by a WidgetIdBean, under type code 65. accept calls
 * the visitor overload for this class. equals compares the class and the inherited state, hashCode
 * includes the type code, and clone assembles a new instance from the inherited fields and a
 * value.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class StringNotEndWithWidgetFilterBean extends AbstractStringFilterBean<WidgetIdBean>    {


    @Override
    public int getFilterType() {
        return 65;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringNotEndWithWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // With type code 65 in the hash input, a sibling bean with the same inherited state
        // usually lands in a different bucket.
        return AssistUtils.hashCode(new Object[]{super.hashCode(), Integer.valueOf(this.getFilterType())});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringNotEndWithWidgetFilterBean clone() {
        StringNotEndWithWidgetFilterBean clone = new StringNotEndWithWidgetFilterBean();
        this.cloneValueTo(clone);
        // The value is handed to BeanCloneUtils.cloneBean before being set, not assigned directly.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
