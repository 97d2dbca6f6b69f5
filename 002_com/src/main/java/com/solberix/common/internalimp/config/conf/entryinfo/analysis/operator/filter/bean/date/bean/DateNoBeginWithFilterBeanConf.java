/*
 * Stores a text pattern for a date does-not-begin-with filter and passes it unchanged into a
 * DateNoBeginWithFilterBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBeginWithFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNoBeginWithFilterBeanConf extends AbstractFilterBeanConf<String> {
    public DateNoBeginWithFilterBeanConf() {
        // The default is an empty string, so a new instance has a non-null value.
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNoBeginWithFilterBean dateNoBeginWithFilterBean = new DateNoBeginWithFilterBean();
        // The stored string is copied as is, with no parsing.
        dateNoBeginWithFilterBean.setFilterValue(getFilterValue());
        return super.initBean(dateNoBeginWithFilterBean);
    }
}
