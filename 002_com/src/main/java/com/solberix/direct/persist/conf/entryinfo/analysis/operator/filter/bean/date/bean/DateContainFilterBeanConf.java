/*
 * Configures a date contains filter whose value is a plain string, empty by default. toFilterBean
 * copies the string unchanged into a new DateContainFilterBean and adds the shared ids through
 * initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateContainFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateContainFilterBeanConf extends AbstractFilterBeanConf<String> {

    public DateContainFilterBeanConf() {
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        DateContainFilterBean dateContainFilterBean = new DateContainFilterBean();
        dateContainFilterBean.setFilterValue(getFilterValue());
        return super.initBean(dateContainFilterBean);
    }
}
