/*
 * Stores the String operand for a StringNoBeginWithFilterBean. toFilterBean places it on a newly
 * created bean unchanged and returns the result of initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoBeginWithFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringNoBeginWithFilterBeanConf extends AbstractFilterBeanConf<String> {
    public StringNoBeginWithFilterBeanConf() {
        // Starts from "" instead of null, so a conf built without a value still carries a string.
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        StringNoBeginWithFilterBean bean = new StringNoBeginWithFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
