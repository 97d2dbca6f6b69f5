/*
 * Stores a text value for a date ends-with filter and passes it unchanged into a
 * DateEndWithFilterBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEndWithFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateEndWithFilterBeanConf extends AbstractFilterBeanConf<String> {
    public DateEndWithFilterBeanConf() {
        // The default is an empty string, so a new instance has a non-null value.
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        DateEndWithFilterBean dateEndWithFilterBean = new DateEndWithFilterBean();
        // The stored string is copied as is, with no parsing.
        dateEndWithFilterBean.setFilterValue(getFilterValue());
        return super.initBean(dateEndWithFilterBean);
    }
}
