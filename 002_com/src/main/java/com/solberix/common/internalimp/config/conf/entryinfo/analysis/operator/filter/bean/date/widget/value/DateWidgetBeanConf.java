/*
 * Describes a date taken from a widget using four values: the widget's value config, an offset, a
 * start-or-end flag and a widget id. toBean builds a DateWidgetBean by converting the widget value
 * and the offset through their own toBean methods and then copying the flag and the id as they
 * are.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value;

import com.solberix.foundation.api.bean.value.date.DateWidgetBean;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class DateWidgetBeanConf extends UniqueKey {
    @Identifier("widget")
    private Conf<DateWidgetBeanValueConf> widget = Holders.obj(null, DateWidgetBeanValueConf.class);
    @Identifier("offset")
    private Conf<DateRangeOffsetConf> offset = Holders.obj(new DateRangeOffsetConf(), DateRangeOffsetConf.class);
    @Identifier("startOrEnd")
    private Conf<Integer> startOrEnd = Holders.simple(0);
    @Identifier("wId")
    private Conf<String> wId = Holders.simple("");

    public void setWidget(DateWidgetBeanValueConf widget) {
        this.widget.set(widget);
    }

    public DateWidgetBeanValueConf getWidget() {
        return widget.get();
    }

    public void setOffset(DateRangeOffsetConf offset) {
        this.offset.set(offset);
    }

    public DateRangeOffsetConf getOffset() {
        return offset.get();
    }

    public void setStartOrEnd(int startOrEnd) {
        this.startOrEnd.set(startOrEnd);
    }

    public int getStartOrEnd() {
        return startOrEnd.get();
    }


    public void setwId(String wId) {
        this.wId.set(wId);
    }

    public String getWId() {
        return wId.get();
    }

    public DateWidgetBean toBean() {
        DateWidgetBean bean = new DateWidgetBean();
        DateWidgetBeanValueConf widget = getWidget();
        // A null widget is skipped and leaves the bean's widget unset; the offset, id and flag are
        // filled either way.
        if (!NullUtils.isNull(widget)) {
            bean.setWidget(widget.toBean());
        }
        bean.setOffset(getOffset().toBean());
        bean.setWid(getWId());
        bean.setStartOrEnd(getStartOrEnd());
        return bean;
    }
}
