/*
 * Holds the String operand of a StringNoContainFilterBean. toFilterBean copies it, as stored, onto
 * a new bean and returns what initBean yields.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoContainFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringNoContainFilterBeanConf extends AbstractFilterBeanConf<String> {

    public StringNoContainFilterBeanConf() {
        // Defaults to "", so an unset conf starts from an empty string rather than null.
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        StringNoContainFilterBean bean = new StringNoContainFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
