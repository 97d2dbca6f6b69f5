/*
 * Stores a date-equal filter whose value is a nested date configuration, and converts it into a
 * DateEqualFilterBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEqualFilterBean;
import com.solberix.utils.data.NullUtils;
import com.fr.config.holder.factory.Holders;

public class DateEqualFilterBeanConf extends AbstractFilterBeanConf<DateFilterBeanConf> {
    public DateEqualFilterBeanConf() {
        // The value holder starts as null, so a new instance has no date until setFilterValue is
        // called.
        super(Holders.obj(null,DateFilterBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateEqualFilterBean dateEqualFilterBean=new DateEqualFilterBean();
        DateFilterBeanConf dateFilterBeanConf=getFilterValue();
        // When NullUtils.isNull reports the stored date as null, the bean is returned with only
        // the shared ids and no filter value.
        if(!NullUtils.isNull(dateFilterBeanConf)) {
            dateEqualFilterBean.setFilterValue(dateFilterBeanConf.toBean());
        }
        return super.initBean(dateEqualFilterBean);
    }
}
