/*
 * Date filter whose value is a WidgetIdBean, reporting type code 78, the widget-valued sibling of
 * DateBeginWithFilterBean. Date visitors reach its own overload, and equality needs an instance of
 * this class plus equal inherited state.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateBeginWithWidgetFilterBean extends AbstractDateFilterBean<WidgetIdBean> {
    @Override
    public int getFilterType() {
        return 78;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateBeginWithWidgetFilterBean
                && super.equals(o);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateBeginWithWidgetFilterBean clone() {
        DateBeginWithWidgetFilterBean dateBeginWithWidgetFilterBean = new DateBeginWithWidgetFilterBean();
        cloneValueTo(dateBeginWithWidgetFilterBean);
        // Unlike its String-valued sibling, this bean passes its WidgetIdBean value through
        // BeanCloneUtils.cloneBean before setting it.
        dateBeginWithWidgetFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBeginWithWidgetFilterBean;
    }
}
