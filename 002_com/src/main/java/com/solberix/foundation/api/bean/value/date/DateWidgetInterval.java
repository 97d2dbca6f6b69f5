/*
 * A date widget value that holds a DateRangeValueBean and always reports point 1.
 * DateWidgetBeanValueTypeResolver writes that 1 and maps it back to this class. The deprecated
 * type field is still kept, compared, hashed and cloned.
 */
package com.solberix.foundation.api.bean.value.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

@SuppressWarnings("deprecation")
public class DateWidgetInterval implements DateWidgetBeanValue {
    /**
     * Although deprecated, this field still takes part in equals, hashCode and clone.
     */
    @Deprecated
    private int type;
    private DateRangeValueBean value;

    @Override
    public int getPoint() {
        return 1;
    }

    @Override
    @Deprecated
    public int getType() {
        return type;
    }

    @Deprecated
    public void setType(int type) {
        this.type = type;
    }

    public DateRangeValueBean getValue() {
        return value;
    }

    public void setValue(DateRangeValueBean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateWidgetInterval
                && AssistUtils.equals(this.type, ((DateWidgetInterval) o).type)
                && AssistUtils.equals(this.value, ((DateWidgetInterval) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The range is copied through BeanCloneUtils.cloneBean, and the deprecated type is copied
     * directly.
     */
    @Override
    public DateWidgetInterval clone() {
        DateWidgetInterval clone = new DateWidgetInterval();
        clone.setType(type);
        clone.setValue(BeanCloneUtils.<DateRangeValueBean>cloneBean(value));
        return clone;
    }
}
