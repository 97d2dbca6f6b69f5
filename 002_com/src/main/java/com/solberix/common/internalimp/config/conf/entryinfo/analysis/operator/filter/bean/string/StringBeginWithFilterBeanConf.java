/*
 * Persists a begins-with string filter whose operand is a single String, and copies that operand
 * onto a StringBeginWithFilterBean before initBean completes it.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBeginWithFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringBeginWithFilterBeanConf extends AbstractFilterBeanConf<String> {
    public StringBeginWithFilterBeanConf() {
        // The operand starts as an empty string, and toFilterBean passes it on unchanged.
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        StringBeginWithFilterBean bean = new StringBeginWithFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
