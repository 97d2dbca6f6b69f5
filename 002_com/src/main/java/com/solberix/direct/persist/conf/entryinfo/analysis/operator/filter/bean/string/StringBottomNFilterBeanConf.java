/*
 * Holds the Long count for a StringBottomNFilterBean. toFilterBean copies it unchanged onto a new
 * bean and returns what initBean gives back.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBottomNFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringBottomNFilterBeanConf extends AbstractFilterBeanConf<Long> {

    public StringBottomNFilterBeanConf() {
        // There is no default count; the holder starts at null until a value is set.
        super(Holders.simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        StringBottomNFilterBean bean = new StringBottomNFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
