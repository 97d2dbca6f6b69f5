/*
 * Keeps the String operand for a StringNoEndWithFilterBean in config. toFilterBean sets it
 * unchanged on a new bean and passes that bean through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoEndWithFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringNoEndWithFilterBeanConf extends AbstractFilterBeanConf<String> {

    public StringNoEndWithFilterBeanConf() {
        // The operand begins as "", so a fresh conf holds an empty string rather than null.
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        StringNoEndWithFilterBean bean = new StringNoEndWithFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
