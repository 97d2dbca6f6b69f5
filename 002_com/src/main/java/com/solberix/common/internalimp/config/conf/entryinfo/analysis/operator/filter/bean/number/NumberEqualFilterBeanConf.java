/*
 * Config for a number equal filter that stores a Double starting as null.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberEqualFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberEqualFilterBeanConf extends AbstractFilterBeanConf<Double> {

    public NumberEqualFilterBeanConf() {
        super(Holders.simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberEqualFilterBean bean = new NumberEqualFilterBean();
        // The Double goes straight to the bean, whether null or not, before initBean completes it.
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
