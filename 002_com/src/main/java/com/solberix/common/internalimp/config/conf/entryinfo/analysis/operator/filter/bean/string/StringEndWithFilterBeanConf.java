/*
 * Persists an ends-with string filter with a single String operand, and copies it onto a
 * StringEndWithFilterBean that initBean then completes.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringEndWithFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringEndWithFilterBeanConf extends AbstractFilterBeanConf<String> {
    public StringEndWithFilterBeanConf() {
        // The operand defaults to an empty string and goes to the bean without any change.
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        StringEndWithFilterBean bean = new StringEndWithFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
