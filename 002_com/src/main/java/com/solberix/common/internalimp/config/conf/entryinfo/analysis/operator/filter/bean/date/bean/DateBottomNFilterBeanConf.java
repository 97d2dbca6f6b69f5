/*
 * Stores a Long count for a date bottom-N filter and copies it directly into a
 * DateBottomNFilterBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBottomNFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateBottomNFilterBeanConf extends AbstractFilterBeanConf<Long> {
    public DateBottomNFilterBeanConf() {
        // Defaults to null, so an unset count reaches the bean as null.
        super(Holders.simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        DateBottomNFilterBean dateBottomNFilterBean = new DateBottomNFilterBean();
        // The count is passed as stored; no range check is made here.
        dateBottomNFilterBean.setFilterValue(getFilterValue());
        return super.initBean(dateBottomNFilterBean);
    }
}
