/*
 * Describes a negated begins-with filter whose comparison value is a WidgetIdBean, under type code
 * 64. accept routes the bean to its visitor overload. equals needs the same class and equal
 * inherited state, hashCode adds the type code, and clone creates a new instance, copies inherited
 * fields, then attaches a value.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class StringNotBeginWithWidgetFilterBean  extends AbstractStringFilterBean<WidgetIdBean>  {


    @Override
    public int getFilterType() {
        return 64;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringNotBeginWithWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Adding 64 to the hash input keeps it consistent with equals, which already separates
        // this class from its siblings.
        return AssistUtils.hashCode(new Object[]{super.hashCode(), Integer.valueOf(this.getFilterType())});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringNotBeginWithWidgetFilterBean clone() {
        StringNotBeginWithWidgetFilterBean clone = new StringNotBeginWithWidgetFilterBean();
        this.cloneValueTo(clone);
        // The WidgetIdBean is run through BeanCloneUtils.cloneBean instead of being assigned
        // directly.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
