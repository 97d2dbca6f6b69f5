/*
 * Stores a date-after filter whose value is a nested date configuration, and converts it into a
 * DateAfterFilterBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateAfterFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateAfterFilterBeanConf extends AbstractFilterBeanConf<DateFilterBeanConf> {
    public DateAfterFilterBeanConf() {
        // The value holder starts as null, so a new instance has no date until setFilterValue is
        // called.
        super(Holders.obj(null,DateFilterBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateAfterFilterBean dateAfterFilterBean = new DateAfterFilterBean();
        DateFilterBeanConf dateFilterBeanConf=getFilterValue();
        // With no stored date, the bean is still built and gets the shared ids, but its filter
        // value is left unset.
        if(dateFilterBeanConf!=null) {
            dateAfterFilterBean.setFilterValue(dateFilterBeanConf.toBean());
        }
        return super.initBean(dateAfterFilterBean);
    }
}
