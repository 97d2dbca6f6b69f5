/*
 * Describes an ends-with style string filter whose value is a WidgetIdBean instead of literal
 * text, under type code 63. accept routes the bean to the visitor overload for this class. equals
 * requires the same class plus equal inherited state, hashCode adds the type code, and clone makes
 * a fresh instance before filling it.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class StringEndWithWidgetFilterBean  extends AbstractStringFilterBean<WidgetIdBean>  {


    @Override
    public int getFilterType() {
        return 63;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringEndWithWidgetFilterBean && super.equals(obj);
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
    public StringEndWithWidgetFilterBean clone() {
        StringEndWithWidgetFilterBean clone = new StringEndWithWidgetFilterBean();
        this.cloneValueTo(clone);
        // Unlike the String-valued beans, the widget id value is passed through
        // BeanCloneUtils.cloneBean rather than assigned directly to the copy.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
