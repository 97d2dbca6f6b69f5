/*
 * Configures a date not-ends-with filter whose value is a plain string, empty by default.
 * toFilterBean copies the string unchanged into a new DateNoEndWithFilterBean and adds the shared
 * ids through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEndWithFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNoEndWithFilterBeanConf extends AbstractFilterBeanConf<String> {

    public DateNoEndWithFilterBeanConf() {
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNoEndWithFilterBean dateNoEndWithFilterBean = new DateNoEndWithFilterBean();
        dateNoEndWithFilterBean.setFilterValue(getFilterValue());
        return super.initBean(dateNoEndWithFilterBean);
    }
}
