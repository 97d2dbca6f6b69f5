/*
 * Stores a date range as optional start and end DateFilterBeanConf objects, each in a Conf holder
 * with a null default. toBean turns the range into a DateRangeValueBean by calling each present
 * endpoint's own toBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateFilterBeanConf;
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

    public DateRangeValueBeanConf() {

    }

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

    /**
     * A missing endpoint is skipped rather than converted, so that side of the returned bean stays
     * unset. For example, a range with only start set yields a bean with start filled and end
     * never assigned.
     */
    public DateRangeValueBean toBean() {
        DateRangeValueBean bean = new DateRangeValueBean();
        DateFilterBeanConf start = getStart();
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
