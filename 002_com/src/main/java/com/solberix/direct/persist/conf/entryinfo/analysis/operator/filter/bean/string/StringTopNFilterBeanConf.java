/*
 * Holds the Long count for a StringTopNFilterBean. toFilterBean copies the stored value onto a new
 * bean unchanged and returns the result of initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringTopNFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringTopNFilterBeanConf extends AbstractFilterBeanConf<Long> {

    public StringTopNFilterBeanConf() {
        // The count starts as null, so a bean built before any value is set gets a null filter
        // value.
        super(Holders.simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        StringTopNFilterBean bean = new StringTopNFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
