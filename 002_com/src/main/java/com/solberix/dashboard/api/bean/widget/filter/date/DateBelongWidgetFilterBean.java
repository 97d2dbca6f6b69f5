/*
 * Date filter whose value is a DateWidgetBean, reporting type code 40. It sits beside the before
 * and after widget beans (44 and 45) and differs from them only in class and type code; date
 * visitors reach the DateBelongWidgetFilterBean overload.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.date.DateWidgetBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateBelongWidgetFilterBean extends AbstractDateFilterBean<DateWidgetBean> {
    @Override
    public int getFilterType() {
        return 40;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateBelongWidgetFilterBean
                && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Equal beans are always of this class and share the code, so mixing it in keeps the hash
        // consistent with equals.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateBelongWidgetFilterBean clone() {
        DateBelongWidgetFilterBean dateBelongWidgetFilterBean = new DateBelongWidgetFilterBean();
        cloneValueTo(dateBelongWidgetFilterBean);
        dateBelongWidgetFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBelongWidgetFilterBean;
    }
}
