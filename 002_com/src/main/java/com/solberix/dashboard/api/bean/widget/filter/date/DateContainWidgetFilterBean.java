/*
 * A date filter carrying a WidgetIdBean value and type code 82. Accept hands this instance to the
 * visitor's matching overload, and clone builds a fresh instance before filling it.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateContainWidgetFilterBean extends AbstractDateFilterBean<WidgetIdBean> {

    @Override
    public int getFilterType() {
        return 82;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check also admits subclasses and rejects null; then the inherited
        // comparison decides.
        return obj instanceof DateContainWidgetFilterBean && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public DateContainWidgetFilterBean clone() {
        DateContainWidgetFilterBean clone = new DateContainWidgetFilterBean();
        cloneValueTo(clone);
        // Unlike the String-valued filters, the value is cast to Bean and goes through
        // BeanCloneUtils.cloneBean.
        clone.setFilterValue(BeanCloneUtils.cloneBean((Bean) (getFilterValue())));
        return clone;
    }
}
