/*
 * Wraps a DateStaticValueBean and reports type 1. DateValueWrapperBeanTypeIdResolver uses that
 * number on write and maps "1" back to this class on read.
 */
package com.solberix.foundation.api.bean.value.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateStaticValueWrapperBean implements DateValueWrapperBean<DateStaticValueBean> {
    private DateStaticValueBean value;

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

    /**
     * Equality depends only on the wrapped value, because the type is fixed for this class.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DateStaticValueWrapperBean
                && AssistUtils.equals(this.value, ((DateStaticValueWrapperBean) o).value);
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
     * The value is passed through BeanCloneUtils.cloneBean, so the clone does not hold the
     * original's value reference.
     */
    @Override
    public DateStaticValueWrapperBean clone() {
        DateStaticValueWrapperBean clone = new DateStaticValueWrapperBean();
        clone.setValue(BeanCloneUtils.<DateStaticValueBean>cloneBean(value));
        return clone;
    }
}
