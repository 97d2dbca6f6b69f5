/*
 * Widget value that pairs an integer type with a single DateFilterBeanConf and converts them into
 * a DateWidgetPanel through toBean. The value holder here starts as null rather than as a fresh
 * instance.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateFilterBeanConf;
import com.solberix.foundation.api.bean.value.date.DateWidgetBeanValue;
import com.solberix.foundation.api.bean.value.date.DateWidgetPanel;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class DateWidgetPanelConf extends DateWidgetBeanValueConf {
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);
    @Identifier("value")
    private Conf<DateFilterBeanConf> value = Holders.obj(null, DateFilterBeanConf.class);

    public DateWidgetPanelConf() {

    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return type.get();
    }

    public void setValue(DateFilterBeanConf value) {
        this.value.set(value);
    }

    public DateFilterBeanConf getValue() {
        return this.value.get();
    }

    /**
     * The type is always copied, but the value is converted only when present. A panel with no
     * value comes back with just its type set, so type 2 with no value gives a DateWidgetPanel
     * carrying type 2 and an unassigned value.
     */
    @Override
    public DateWidgetBeanValue toBean() {
        DateWidgetPanel panel = new DateWidgetPanel();
        panel.setType(getType());
        DateFilterBeanConf value = getValue();
        if (!NullUtils.isNull(value)) {
            panel.setValue(value.toBean());
        }
        return panel;
    }
}
