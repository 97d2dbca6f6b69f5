/*
 * Describes a negated contains filter whose comparison value is a WidgetIdBean, under type code
 * 61. accept routes the bean to its visitor overload. Equality requires this class and equal
 * inherited state, the hash adds the type code, and clone copies inherited fields before attaching
 * a value.
 */
package com.solberix.dashboard.api.bean.widget.filter.string;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class StringNotContainWidgetFilterBean  extends AbstractStringFilterBean<WidgetIdBean>   {


    @Override
    public int getFilterType() {
        return 61;
    }

    @Override
    public <T> T accept(StringFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object obj) {
        // Two beans with identical inherited state but different classes are never equal, because
        // instanceof is checked first.
        return obj instanceof StringNotContainWidgetFilterBean && super.equals(obj);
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
    public StringNotContainWidgetFilterBean clone() {
        StringNotContainWidgetFilterBean clone = new StringNotContainWidgetFilterBean();
        this.cloneValueTo(clone);
        // The WidgetIdBean is passed through BeanCloneUtils.cloneBean instead of being set
        // directly on the clone.
        clone.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return clone;
    }
}
