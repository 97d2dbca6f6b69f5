/*
 * Persists a top-N number filter whose value is a Long count, and converts it to a
 * NumberTopNFilterBean that initBean then completes.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberTopNFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberTopNFilterBeanConf extends AbstractFilterBeanConf<Long> {
    public NumberTopNFilterBeanConf() {
        // The count starts out null, and toFilterBean copies the held value as it is, so an unset
        // count reaches the bean as null.
        super(Holders.simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberTopNFilterBean bean = new NumberTopNFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
