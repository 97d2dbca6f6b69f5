/*
 * Wraps a DateDynamicValueBean as the date value variant with type code 2.
 * DateValueWrapperBeanTypeIdResolver maps that code back to this class when reading JSON. Equality
 * and hash depend only on the wrapped value.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateDynamicValueWrapperBean implements DateValueWrapperBean<DateDynamicValueBean> {
    private DateDynamicValueBean value;

    @Override
    public DateDynamicValueBean getValue() {
        return value;
    }

    public void setValue(DateDynamicValueBean value) {
        this.value = value;
    }

    /**
     * Fixed at 2 for every instance. It is serialized as the existing "type" property, and reading
     * that property back selects this class.
     */
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateDynamicValueWrapperBean && AssistUtils.equals(value, ((DateDynamicValueWrapperBean) obj).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The new wrapper gets the result of BeanCloneUtils.cloneBean on the value rather than the
     * original value reference.
     */
    @Override
    public DateDynamicValueWrapperBean clone() {
        DateDynamicValueWrapperBean dateDynamicValueWrapperBean = new DateDynamicValueWrapperBean();
        dateDynamicValueWrapperBean.setValue(BeanCloneUtils.cloneBean(value));
        return dateDynamicValueWrapperBean;
    }

}
