/*
 * Configures a date not-contains filter whose value is a plain string, empty by default.
 * toFilterBean copies the string unchanged into a new DateNoContainFilterBean and adds the shared
 * ids through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoContainFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNoContainFilterBeanConf extends AbstractFilterBeanConf<String> {

    public DateNoContainFilterBeanConf() {
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNoContainFilterBean dateNoContainFilterBean = new DateNoContainFilterBean();
        dateNoContainFilterBean.setFilterValue(getFilterValue());
        return super.initBean(dateNoContainFilterBean);
    }
}
