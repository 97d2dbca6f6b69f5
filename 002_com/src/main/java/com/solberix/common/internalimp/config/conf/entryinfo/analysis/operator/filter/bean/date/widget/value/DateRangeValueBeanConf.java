/*
 * Holds the two ends of a date range as DateFilterBeanConf holders, and both ends are null by
 * default. toBean turns the pair into a DateRangeValueBean by converting each end that is present
 * through its own toBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateFilterBeanConf;
import com.solberix.foundation.api.bean.value.date.DateRangeValueBean;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class DateRangeValueBeanConf extends UniqueKey {
    @Identifier("start")
    private Conf<DateFilterBeanConf> start = Holders.obj(null, DateFilterBeanConf.class);
    @Identifier("end")
    private Conf<DateFilterBeanConf> end = Holders.obj(null, DateFilterBeanConf.class);

    public void setStart(DateFilterBeanConf start) {
        this.start.set(start);
    }

    public DateFilterBeanConf getStart() {
        return start.get();
    }

    public void setEnd(DateFilterBeanConf end) {
        this.end.set(end);
    }

    public DateFilterBeanConf getEnd() {
        return end.get();
    }

    public DateRangeValueBean toBean() {
        DateRangeValueBean bean = new DateRangeValueBean();
        DateFilterBeanConf start = getStart();
        // Each end is converted only when it is present, so an open range, for example one with
        // only a start, yields a bean on which only setStart was called and the end stays unset.
        if (!NullUtils.isNull(start)) {
            bean.setStart(start.toBean());
        }
        DateFilterBeanConf end = getEnd();
        if (!NullUtils.isNull(end)) {
            bean.setEnd(end.toBean());
        }
        return bean;
    }
}
