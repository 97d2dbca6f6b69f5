/*
 * Stores a date-range configuration for a not-within-range filter and converts it into a
 * DateNoBelongFilterBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateRangeValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNoBelongFilterBeanConf extends AbstractFilterBeanConf<DateRangeValueBeanConf> {

    public DateNoBelongFilterBeanConf() {
        // Starts with an empty DateRangeValueBeanConf, so a range exists to convert before one is
        // set.
        super(Holders.obj(new DateRangeValueBeanConf(), DateRangeValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNoBelongFilterBean dateNoBelongFilterBean = new DateNoBelongFilterBean();
        // There is no null check here, unlike DateBelongFilterBeanConf, so the stored range must
        // be non-null.
        dateNoBelongFilterBean.setFilterValue(getFilterValue().toBean());
        return super.initBean(dateNoBelongFilterBean);
    }

}
