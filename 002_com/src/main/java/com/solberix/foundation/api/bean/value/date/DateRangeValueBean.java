/*
 * Holds a date range as two polymorphic DateValueWrapperBean ends. Each end may be static, dynamic
 * or empty, chosen by its "type" property when read from JSON. equals and hashCode cover both
 * ends, and clone copies each end through BeanCloneUtils.
 */
package com.solberix.foundation.api.bean.value.date;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateRangeValueBean implements Bean {
    /**
     * Either end may be null. The fallback DateEmptyValueWrapperBean is used only when JSON gives
     * no type.
     */
    private DateValueWrapperBean start;
    private DateValueWrapperBean end;

    public DateValueWrapperBean getStart() {
        return start;
    }

    public void setStart(DateValueWrapperBean start) {
        this.start = start;
    }

    public DateValueWrapperBean getEnd() {
        return end;
    }

    public void setEnd(DateValueWrapperBean end) {
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateRangeValueBean
                && AssistUtils.equals(this.start, ((DateRangeValueBean) o).start)
                && AssistUtils.equals(this.end, ((DateRangeValueBean) o).end);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(start, end);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Each end is copied through BeanCloneUtils.cloneBean on its own, so a null end stays null
     * only as cloneBean handles it.
     */
    @Override
    public DateRangeValueBean clone() {
        DateRangeValueBean clone = new DateRangeValueBean();
        clone.setStart(BeanCloneUtils.<DateValueWrapperBean>cloneBean(start));
        clone.setEnd(BeanCloneUtils.<DateValueWrapperBean>cloneBean(end));
        return clone;
    }
}
