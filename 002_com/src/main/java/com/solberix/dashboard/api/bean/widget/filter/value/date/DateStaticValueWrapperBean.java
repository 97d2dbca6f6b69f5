/*
 * Wraps a DateStaticValueBean as the date value variant with type code 1.
 * DateValueWrapperBeanTypeIdResolver maps that code back to this class. Equality and hash depend
 * only on the wrapped value.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateStaticValueWrapperBean implements DateValueWrapperBean<DateStaticValueBean> {
    private DateStaticValueBean value;

    /**
     * Fixed at 1 for every instance. It is written as the "type" property, which the resolver's
     * case 1 turns back into this class.
     */
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public DateStaticValueBean getValue() {
        return value;
    }

    public void setValue(DateStaticValueBean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateStaticValueWrapperBean && AssistUtils.equals(value, ((DateStaticValueWrapperBean) obj).value);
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
     * The new wrapper receives the result of BeanCloneUtils.cloneBean on the value, not the
     * original reference.
     */
    @Override
    public DateStaticValueWrapperBean clone() {
        DateStaticValueWrapperBean dateStaticValueWrapperBean = new DateStaticValueWrapperBean();
        dateStaticValueWrapperBean.setValue(BeanCloneUtils.cloneBean(value));
        return dateStaticValueWrapperBean;
    }

}
