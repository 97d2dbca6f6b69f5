/*
 * Config for a number no-equal filter that stores a Double starting as null.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoEqualFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberNoEqualFilterBeanConf extends AbstractFilterBeanConf<Double> {

    public NumberNoEqualFilterBeanConf() {
        super(Holders.simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberNoEqualFilterBean bean = new NumberNoEqualFilterBean();
        // The Double goes to the bean unchanged, null included, before initBean completes it.
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
