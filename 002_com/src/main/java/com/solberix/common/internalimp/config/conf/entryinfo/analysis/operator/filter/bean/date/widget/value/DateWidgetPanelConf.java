/*
 * Widget value in panel form, made of an integer type and one DateFilterBeanConf. toBean returns a
 * new DateWidgetPanel that always gets the type and gets the value only when one is present.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateFilterBeanConf;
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
        return value.get();
    }

    @Override
    public DateWidgetBeanValue toBean() {
        DateWidgetPanel panel = new DateWidgetPanel();
        panel.setType(getType());
        DateFilterBeanConf value = getValue();
        // A null value leaves the panel's value unset; otherwise the holder is read a second time
        // and converted through DateFilterBeanConf.toBean.
        if (!NullUtils.isNull(value)) {
            panel.setValue(getValue().toBean());
        }
        return panel;
    }
}
