/*
 * Date filter whose value is a StringBelongFilterValueBean, reporting type code 52. It follows the
 * date bean pattern: date visitors reach its own overload, and the instanceof check in equals
 * keeps it apart from DateBelongFilterBean.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.value.string.StringBelongFilterValueBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateBelongStringFilterBean extends AbstractDateFilterBean<StringBelongFilterValueBean> {
    @Override
    public int getFilterType() {
        return 52;
    }

    @Override
    public <T> T accept(DateFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateBelongStringFilterBean
                && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Equal beans share class and type code, so adding the code keeps hashCode consistent with
        // equals.
        return AssistUtils.hashCode(super.hashCode(), getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateBelongStringFilterBean clone() {
        DateBelongStringFilterBean dateBelongStringFilterBean = new DateBelongStringFilterBean();
        cloneValueTo(dateBelongStringFilterBean);
        dateBelongStringFilterBean.setFilterValue(BeanCloneUtils.cloneBean(this.getFilterValue()));
        return dateBelongStringFilterBean;
    }
}
