/*
 * Config for a number bottom-N filter that stores a Long whose holder starts as null.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBottomNFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberBottomNFilterBeanConf extends AbstractFilterBeanConf<Long> {
    public NumberBottomNFilterBeanConf() {
        super(Holders.simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberBottomNFilterBean bean = new NumberBottomNFilterBean();
        // The Long is passed to the bean unchanged, null included, so a filter built before any
        // value is set carries no count.
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
