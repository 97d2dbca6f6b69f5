/*
 * Holds a start and an end date, each a DateValueWrapperBean. Each bound's concrete class (static,
 * dynamic or empty) is picked independently from its own "type" property during deserialization.
 * Two ranges are equal only when both bounds are equal, and clone passes each bound through
 * BeanCloneUtils.cloneBean.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateRangeValueBean implements Bean {
    /**
     * The declared type is the raw interface, so the field accepts any wrapper variant. Its
     * concrete class comes from DateValueWrapperBeanTypeIdResolver.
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
    public boolean equals(Object obj) {
        return obj instanceof DateRangeValueBean
                && AssistUtils.equals(start, ((DateRangeValueBean) obj).start)
                && AssistUtils.equals(end, ((DateRangeValueBean) obj).end);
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
     * Start and end are copied separately, so each bound of the copy holds the cloneBean result of
     * the matching bound.
     */
    @Override
    public DateRangeValueBean clone() {
        DateRangeValueBean dateRangeValue = new DateRangeValueBean();
        dateRangeValue.setStart(BeanCloneUtils.cloneBean(start));
        dateRangeValue.setEnd(BeanCloneUtils.cloneBean(end));
        return dateRangeValue;
    }

}
