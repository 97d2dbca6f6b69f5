/*
 * Persists a not-begins-with string filter with one String operand, and copies it onto a
 * StringNoBeginWithFilterBean that initBean then completes.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoBeginWithFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringNoBeginWithFilterBeanConf extends AbstractFilterBeanConf<String> {
    public StringNoBeginWithFilterBeanConf() {
        // The operand defaults to an empty string, and toFilterBean copies it to the bean
        // unchanged.
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        StringNoBeginWithFilterBean bean = new StringNoBeginWithFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
