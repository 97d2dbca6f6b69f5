/*
 * Number filter conf holding a Long count with a null default, copied as-is into a
 * NumberBottomNFilterBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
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
        // The Long is handed over without unboxing, so an unset null value reaches the bean as
        // null instead of throwing here.
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
