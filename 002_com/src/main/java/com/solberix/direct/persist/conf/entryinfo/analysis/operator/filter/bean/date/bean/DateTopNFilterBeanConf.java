/*
 * Keeps a Long filter value in configuration and copies it onto a new date top-N filter bean,
 * which then goes through the base class initBean before it is returned.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateTopNFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateTopNFilterBeanConf extends AbstractFilterBeanConf<Long> {
    public DateTopNFilterBeanConf() {
        // The value starts as null and toFilterBean copies it without a check, so an unset value
        // reaches the bean as null.
        super(Holders.<Long>simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        DateTopNFilterBean bean = new DateTopNFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
