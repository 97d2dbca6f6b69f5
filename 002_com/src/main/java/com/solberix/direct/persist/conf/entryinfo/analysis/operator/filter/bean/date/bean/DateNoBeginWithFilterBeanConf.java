/*
 * Configures a date not-begins-with filter whose value is a plain string, empty by default.
 * toFilterBean copies that string unchanged into a new DateNoBeginWithFilterBean and adds the
 * shared ids through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBeginWithFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNoBeginWithFilterBeanConf extends AbstractFilterBeanConf<String> {

    public DateNoBeginWithFilterBeanConf() {
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNoBeginWithFilterBean dateNoBeginWithFilterBean = new DateNoBeginWithFilterBean();
        dateNoBeginWithFilterBean.setFilterValue(getFilterValue());
        return super.initBean(dateNoBeginWithFilterBean);
    }
}
