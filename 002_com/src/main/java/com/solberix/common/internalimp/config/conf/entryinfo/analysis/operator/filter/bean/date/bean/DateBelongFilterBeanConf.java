/*
 * Stores a date-range configuration and converts it into a DateBelongFilterBean through the
 * range's own toBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateRangeValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongFilterBean;
import com.fr.config.holder.factory.Holders;

/**
 * 位于区间内
 */
public class DateBelongFilterBeanConf extends AbstractFilterBeanConf<DateRangeValueBeanConf> {
    public DateBelongFilterBeanConf() {
        // Unlike the single-date filters, the holder starts with an empty DateRangeValueBeanConf,
        // so a range exists to convert even before one is set.
        super(Holders.obj(new DateRangeValueBeanConf(), DateRangeValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateBelongFilterBean dateBelongFilterBean=new DateBelongFilterBean();
        DateRangeValueBeanConf dateRangeValueBeanConf=getFilterValue();
        // Covers a value cleared with setFilterValue(null). In that case the bean gets only the
        // shared ids.
        if(dateRangeValueBeanConf!=null) {
            dateBelongFilterBean.setFilterValue(dateRangeValueBeanConf.toBean());
        }
        return super.initBean(dateBelongFilterBean);
    }
}
