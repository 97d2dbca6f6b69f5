/*
 * Persists a contains string filter with a single String operand, and copies that operand onto a
 * StringContainFilterBean, which initBean then completes.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringContainFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringContainFilterBeanConf extends AbstractFilterBeanConf<String> {
    public StringContainFilterBeanConf() {
        // The operand defaults to an empty string and is read back through getFilterValue during
        // conversion.
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        StringContainFilterBean bean = new StringContainFilterBean();
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
