/*
 * Persists a null-check string filter that needs no operand, and converts it into a fresh
 * StringNullFilterBean through initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNullFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringNullFilterBeanConf extends AbstractFilterBeanConf<Integer> {
    public StringNullFilterBeanConf() {
        // The Integer default of 0 is only given to the base class; toFilterBean never reads it,
        // so only the bean type matters.
        super(Holders.simple(0));
    }

    @Override
    public FilterBean toFilterBean() {
        StringNullFilterBean bean = new StringNullFilterBean();
        return initBean(bean);
    }
}
