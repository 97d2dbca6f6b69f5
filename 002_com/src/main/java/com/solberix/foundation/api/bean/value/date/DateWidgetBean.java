/*
 * Ties a date widget value to an offset, a start-or-end number and a widget id. The widget field
 * is polymorphic: Jackson picks DateWidgetInterval or DateWidgetPanel from its "point" property.
 * equals and hashCode use all four fields. clone copies offset and widget through BeanCloneUtils
 * and copies the two other fields directly.
 */
package com.solberix.foundation.api.bean.value.date;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("deprecation")
public class DateWidgetBean implements Bean {
    /**
     * The concrete class is chosen on read by DateWidgetBeanValueTypeResolver from the "point"
     * value.
     */
    private DateWidgetBeanValue widget;
    // 偏移量
    private DateDynamicValueBean offset;
    /**
     * Stored and compared as given. No values are checked here.
     */
    private int startOrEnd;
    /**
     * The JSON name is "wId", with a capital I, not the field name.
     */
    @JsonProperty("wId")
    private String wid;

    public int getStartOrEnd() {
        return startOrEnd;
    }

    public void setStartOrEnd(int startOrEnd) {
        this.startOrEnd = startOrEnd;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public DateWidgetBeanValue getWidget() {
        return widget;
    }

    public void setWidget(DateWidgetBeanValue widget) {
        this.widget = widget;
    }

    public DateDynamicValueBean getOffset() {
        return offset;
    }

    public void setOffset(DateDynamicValueBean offset) {
        this.offset = offset;
    }

    /**
     * All four fields must match for two beans to be equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DateWidgetBean
                && AssistUtils.equals(this.startOrEnd, ((DateWidgetBean) o).startOrEnd)
                && AssistUtils.equals(this.widget, ((DateWidgetBean) o).widget)
                && AssistUtils.equals(this.offset, ((DateWidgetBean) o).offset)
                && AssistUtils.equals(this.wid, ((DateWidgetBean) o).wid);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(widget, offset, startOrEnd, wid);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * offset and widget go through BeanCloneUtils.cloneBean. startOrEnd is a primitive and wid is
     * an immutable String, so both are copied directly.
     */
    @Override
    public DateWidgetBean clone() {
        DateWidgetBean clone = new DateWidgetBean();
        clone.setOffset(BeanCloneUtils.<DateDynamicValueBean>cloneBean(offset));
        clone.setStartOrEnd(startOrEnd);
        clone.setWid(wid);
        clone.setWidget(BeanCloneUtils.<DateWidgetBeanValue>cloneBean(widget));
        return clone;
    }
}
