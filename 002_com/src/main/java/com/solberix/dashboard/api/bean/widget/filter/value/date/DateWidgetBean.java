/*
 * Describes a date that comes from another widget. It holds that widget's DateWidgetBeanValue,
 * chosen as panel or interval by its "point" property, plus a DateDynamicValueBean offset, an int
 * startOrEnd, and a widget id written in JSON under "wId". All four fields take part in equals and
 * hashCode. clone passes both bean fields through BeanCloneUtils.cloneBean and copies the int and
 * string directly.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class DateWidgetBean implements Bean {


    /**
     * Declared as the interface, so DateWidgetBeanValueTypeResolver picks the class from "point":
     * 1 gives DateWidgetInterval, and anything else gives DateWidgetPanel.
     */
    private DateWidgetBeanValue widget;

    private DateDynamicValueBean offset;

    private int startOrEnd;

    /**
     * The JSON key is "wId" while the Java property is wid, so changing the annotation changes the
     * key that existing JSON must use.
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

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateWidgetBean && AssistUtils.equals(startOrEnd, ((DateWidgetBean) obj).startOrEnd) && AssistUtils.equals(widget, ((DateWidgetBean) obj).widget)
                && AssistUtils.equals(offset, ((DateWidgetBean) obj).offset) && AssistUtils.equals(wid, ((DateWidgetBean) obj).wid);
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
     * Both nested beans go through BeanCloneUtils.cloneBean. The int and the immutable String are
     * copied as plain values.
     */
    @Override
    public DateWidgetBean clone() {
        DateWidgetBean dateWidgetBean = new DateWidgetBean();
        dateWidgetBean.setOffset(BeanCloneUtils.cloneBean(offset));
        dateWidgetBean.setStartOrEnd(startOrEnd);
        dateWidgetBean.setWid(wid);
        dateWidgetBean.setWidget(BeanCloneUtils.cloneBean(widget));
        return dateWidgetBean;
    }
}
