/*
 * Persists a not-null string filter that needs no operand, and converts it into a fresh
 * StringNotNullFilterBean through initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNotNullFilterBean;
import com.fr.config.holder.factory.Holders;

public class StringNotNullFilterBeanConf extends AbstractFilterBeanConf<Integer> {
    public StringNotNullFilterBeanConf() {
        // The Integer default of 0 is only given to the base class; toFilterBean never reads it.
        super(Holders.simple(0));
    }

    @Override
    public FilterBean toFilterBean() {
        return initBean(new StringNotNullFilterBean());
    }
}
