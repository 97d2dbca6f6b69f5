/*
 * Date from a widget that holds a DateRangeValueBean, identified in JSON by point 1. getPoint
 * returns 1 whatever setPoint stored, and that constant is what the resolver writes as the id. The
 * stored point field is used only by equals, hashCode and clone, which also compare or copy the
 * deprecated type field and the range.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateWidgetInterval implements DateWidgetBeanValue {

    @Deprecated
    private int type;

    private DateRangeValueBean value;

    private int point;

    /**
     * Because this is constant, serialization always emits point 1, and reading that id back
     * selects this class.
     */
    @Override
    public int getPoint() {
        return 1;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
    public int getType() {
        return type;
    }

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
    public boolean equals(Object obj) {
        return obj instanceof DateWidgetInterval && AssistUtils.equals(type, ((DateWidgetInterval) obj).type)
                && AssistUtils.equals(point, ((DateWidgetInterval) obj).point) && AssistUtils.equals(value, ((DateWidgetInterval) obj).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, value, point);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Both int fields are copied as they are, and the range goes through BeanCloneUtils.cloneBean,
     * which also clones its start and end bounds.
     */
    @Override
    public DateWidgetInterval clone() {
        DateWidgetInterval dateWidgetInterval = new DateWidgetInterval();
        dateWidgetInterval.setPoint(point);
        dateWidgetInterval.setType(type);
        dateWidgetInterval.setValue(BeanCloneUtils.cloneBean(value));
        return dateWidgetInterval;
    }
}
