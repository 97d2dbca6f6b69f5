/*
 * Describes a date value tied to a widget: a DateWidgetBeanValueConf whose concrete subtype
 * supplies its own conversion, a DateRangeOffsetConf, an integer startOrEnd and a string wId.
 * toBean turns all of this into a DateWidgetBean by delegating the nested parts to their own
 * toBean methods and copying the two plain values across.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value;

import com.solberix.foundation.api.bean.value.date.DateWidgetBean;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class DateWidgetBeanConf extends UniqueKey {
    @Identifier("widget")
    private Conf<DateWidgetBeanValueConf> widget = Holders.obj(null, DateWidgetBeanValueConf.class);
    /**
     * Offset starts with a new DateRangeOffsetConf default, which lets toBean call
     * getOffset().toBean() without a check. If getOffset returned null, that call would throw
     * NullPointerException.
     */
    @Identifier("offset")
    private Conf<DateRangeOffsetConf> offset = Holders.obj(new DateRangeOffsetConf(), DateRangeOffsetConf.class);
    @Identifier("startOrEnd")
    private Conf<Integer> startOrEnd = Holders.simple(0);
    @Identifier("wId")
    private Conf<String> wId = Holders.simple("");

    public DateWidgetBeanConf() {

    }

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
        // Widget has a null default, so it is converted only when present; otherwise the bean's
        // widget stays unset.
        if (!NullUtils.isNull(widget)) {
            bean.setWidget(widget.toBean());
        }
        bean.setOffset(getOffset().toBean());
        bean.setWid(getWId());
        bean.setStartOrEnd(getStartOrEnd());
        return bean;
    }
}
