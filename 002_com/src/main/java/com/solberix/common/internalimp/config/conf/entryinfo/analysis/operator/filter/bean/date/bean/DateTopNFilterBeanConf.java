/*
 * Converts a stored date top-N filter configuration into its runtime bean by copying the Long held
 * by the base class as the filter value before initBean runs.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateTopNFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateTopNFilterBeanConf extends AbstractFilterBeanConf<Long> {

    public DateTopNFilterBeanConf() {
        // The Long holder defaults to null, and nothing here substitutes a number before
        // setFilterValue.
        super(Holders.simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        DateTopNFilterBean bean = new DateTopNFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
