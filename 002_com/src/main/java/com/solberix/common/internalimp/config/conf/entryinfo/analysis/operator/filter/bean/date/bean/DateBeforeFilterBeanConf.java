/*
 * Stores a date-before filter whose value is a nested date configuration, and converts it into a
 * DateBeforeFilterBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeforeFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateBeforeFilterBeanConf extends AbstractFilterBeanConf<DateFilterBeanConf> {
    public DateBeforeFilterBeanConf() {
        // The value holder starts as null, so a new instance carries no date until one is set.
        super(Holders.obj(null,DateFilterBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateBeforeFilterBean dateBeforeFilterBean = new DateBeforeFilterBean();
        DateFilterBeanConf dateFilterBeanConf=getFilterValue();
        // Without a stored date, the bean is returned with only the shared ids and no filter
        // value.
        if(dateFilterBeanConf!=null) {
            dateBeforeFilterBean.setFilterValue(dateFilterBeanConf.toBean());
        }
        return super.initBean(dateBeforeFilterBean);
    }

}
