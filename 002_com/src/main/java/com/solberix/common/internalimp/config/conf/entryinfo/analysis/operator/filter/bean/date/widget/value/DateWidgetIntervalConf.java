/*
 * Widget value in interval form, made of an integer type and a DateRangeValueBeanConf range.
 * toBean returns a new DateWidgetInterval that carries the type and the converted range.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value;

import com.solberix.foundation.api.bean.value.date.DateWidgetBeanValue;
import com.solberix.foundation.api.bean.value.date.DateWidgetInterval;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class DateWidgetIntervalConf extends DateWidgetBeanValueConf {
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);
    @Identifier("value")
    private Conf<DateRangeValueBeanConf> value = Holders.obj(new DateRangeValueBeanConf(), DateRangeValueBeanConf.class);

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return type.get();
    }

    public void setValue(DateRangeValueBeanConf value) {
        this.value.set(value);
    }

    public DateRangeValueBeanConf getValue() {
        return value.get();
    }

    @Override
    public DateWidgetBeanValue toBean() {
        DateWidgetInterval interval = new DateWidgetInterval();
        interval.setType(getType());
        interval.setValue(getValue().toBean());
        return interval;
    }
}
