/*
 * Stores a date filter's allowed values as a string-membership configuration and converts it into
 * a DateBelongStringFilterBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.value.StringBelongFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongStringFilterBean;
import com.fr.config.holder.factory.Holders;

/**
 * 字符串日期
 */
public class DateBelongStringFilterBeanConf extends AbstractFilterBeanConf<StringBelongFilterValueBeanConf> {

    public DateBelongStringFilterBeanConf() {
        // Starts with an empty StringBelongFilterValueBeanConf, which is the value type of the
        // string filters.
        super(Holders.obj(new StringBelongFilterValueBeanConf(), StringBelongFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateBelongStringFilterBean filterBean = new DateBelongStringFilterBean();
        // There is no null check here, so the stored value must be non-null when this runs.
        filterBean.setFilterValue(getFilterValue().toBean());
        return super.initBean(filterBean);
    }
}
