/*
 * Persists a not-ends-with string filter with one String operand, and copies that operand onto a
 * StringNoEndWithFilterBean that initBean then completes.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoEndWithFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringNoEndWithFilterBeanConf extends AbstractFilterBeanConf<String> {
    public StringNoEndWithFilterBeanConf() {
        // The operand starts as an empty string and is passed through getFilterValue to the bean
        // unchanged.
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        StringNoEndWithFilterBean bean = new StringNoEndWithFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
