/*
 * Widget value that pairs an integer type with a DateRangeValueBeanConf range and converts both
 * into a DateWidgetInterval through toBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value;

import com.solberix.foundation.api.bean.value.date.DateWidgetBeanValue;
import com.solberix.foundation.api.bean.value.date.DateWidgetInterval;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class DateWidgetIntervalConf extends DateWidgetBeanValueConf {
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);
    /**
     * The range defaults to a new DateRangeValueBeanConf, so toBean calls getValue().toBean()
     * without a guard. A null value would throw NullPointerException there, while the untouched
     * default range converts to a bean with neither start nor end set.
     */
    @Identifier("value")
    private Conf<DateRangeValueBeanConf> value = Holders.obj(new DateRangeValueBeanConf(), DateRangeValueBeanConf.class);

    public DateWidgetIntervalConf() {

    }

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
