/*
 * Wraps a DateDynamicValueBean and reports type 2. DateValueWrapperBeanTypeIdResolver uses that
 * number on write and maps "2" back to this class on read.
 */
package com.solberix.foundation.api.bean.value.date;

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
     * The value 2 is the JSON type id, so it must stay in step with case 2 in
     * DateValueWrapperBeanTypeIdResolver.
     */
    @Override
    public int getType() {
        return 2;
    }

    /**
     * Equality depends only on the wrapped value, because the type is fixed for this class.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DateDynamicValueWrapperBean
                && AssistUtils.equals(this.value, ((DateDynamicValueWrapperBean) o).value);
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
    public DateDynamicValueWrapperBean clone() {
        DateDynamicValueWrapperBean clone = new DateDynamicValueWrapperBean();
        clone.setValue(BeanCloneUtils.<DateDynamicValueBean>cloneBean(value));
        return clone;
    }
}
