/*
 * Configures a date begins-with filter whose value is a plain string, empty by default.
 * toFilterBean copies that string into a new DateBeginWithFilterBean and adds the shared ids
 * through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeginWithFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateBeginWithFilterBeanConf extends AbstractFilterBeanConf<String> {

    public DateBeginWithFilterBeanConf() {
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        DateBeginWithFilterBean dateBeginWithFilterBean = new DateBeginWithFilterBean();
        // No conversion or check is done, so an empty string passes through as is.
        dateBeginWithFilterBean.setFilterValue(getFilterValue());
        return super.initBean(dateBeginWithFilterBean);
    }
}
