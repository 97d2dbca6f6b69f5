/*
 * Configures a date not-belong filter whose value is a DateRangeValueBeanConf, starting as a new
 * instance. toFilterBean converts the range with toBean into a new DateNoBelongFilterBean and adds
 * the shared ids through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateRangeValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNoBelongFilterBeanConf extends AbstractFilterBeanConf<DateRangeValueBeanConf> {

    public DateNoBelongFilterBeanConf() {
        super(Holders.obj(new DateRangeValueBeanConf(), DateRangeValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNoBelongFilterBean dateNoBelongFilterBean = new DateNoBelongFilterBean();
        // Calls toBean with no null check, so the value must be non-null. The default instance
        // from the constructor keeps it so until it is replaced.
        dateNoBelongFilterBean.setFilterValue(getFilterValue().toBean());
        return super.initBean(dateNoBelongFilterBean);
    }
}
