/*
 * Keeps the String operand of a StringContainFilterBean as config. toFilterBean passes it
 * unchanged to a new bean and returns the bean through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringContainFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringContainFilterBeanConf extends AbstractFilterBeanConf<String> {

    public StringContainFilterBeanConf() {
        // Starts as "", so a conf nobody has filled in still holds a string rather than null.
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        StringContainFilterBean bean = new StringContainFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
