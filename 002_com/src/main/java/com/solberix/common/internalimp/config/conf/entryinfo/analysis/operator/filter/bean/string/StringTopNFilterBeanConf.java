/*
 * Holds the configuration of a string top-N filter whose filter value is a Long, and turns it into
 * a StringTopNFilterBean through the inherited initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringTopNFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringTopNFilterBeanConf extends AbstractFilterBeanConf<Long> {


    public StringTopNFilterBeanConf() {
        // Starts with a null filter value, so toFilterBean copies null until a value is set.
        super(Holders.simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        StringTopNFilterBean bean = new StringTopNFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
