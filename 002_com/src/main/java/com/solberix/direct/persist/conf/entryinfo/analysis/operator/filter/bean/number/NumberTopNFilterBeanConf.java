/*
 * Holds the Long setting for a NumberTopNFilterBean. toFilterBean copies the stored Long onto a
 * new bean unchanged and returns the result of initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberTopNFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberTopNFilterBeanConf extends AbstractFilterBeanConf<Long> {
    public NumberTopNFilterBeanConf() {
        // The Long starts as null, so a bean built before a value is set carries a null filter
        // value.
        super(Holders.simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberTopNFilterBean bean = new NumberTopNFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
