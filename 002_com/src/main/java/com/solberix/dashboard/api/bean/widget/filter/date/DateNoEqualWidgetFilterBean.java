/*
 * Date filter bean that carries a DateWidgetBean value and reports type code 43. Visitors reach it
 * through double dispatch. Equality and hashing build on the base class. clone copies the base
 * state into a new instance, then sets a copy of the value.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateNoEqualWidgetFilterBean extends AbstractDateFilterBean<DateWidgetBean> {
    public DateNoEqualWidgetFilterBean() {
    }

    @Override
    public int getFilterType() {
        return 43;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        // Overload resolution on this selects the visitor method for this concrete class, which is
        // why each subclass repeats the override.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof DateNoEqualWidgetFilterBean && super.equals(object);
    }

    @Override
    public int hashCode() {
        // Mixing in the type code lets sibling beans with matching base state hash differently.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateNoEqualWidgetFilterBean clone() {
        DateNoEqualWidgetFilterBean cloned = new DateNoEqualWidgetFilterBean();
        cloneValueTo(cloned);
        cloned.setFilterValue(BeanCloneUtils.cloneBean(getFilterValue()));
        return cloned;
    }
}
