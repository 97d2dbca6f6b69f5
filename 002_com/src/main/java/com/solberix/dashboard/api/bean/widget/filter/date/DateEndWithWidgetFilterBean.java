/*
 * A date filter on a WidgetIdBean value with type code 80. Its members mirror the String-based
 * end-with filter, except that the value is passed through the bean cloning helper.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateEndWithWidgetFilterBean extends AbstractDateFilterBean<WidgetIdBean> {
    @Override
    public int getFilterType() {
        return 80;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateEndWithWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Every instance adds the same constant 80, so hashes differ between instances only
        // through the parent's hash.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateEndWithWidgetFilterBean clone() {
        DateEndWithWidgetFilterBean clone = new DateEndWithWidgetFilterBean();
        cloneValueTo(clone);
        clone.setFilterValue(BeanCloneUtils.cloneBean((Bean) (getFilterValue())));
        return clone;
    }
}
