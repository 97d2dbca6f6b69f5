/*
 * Persists an empty-check filter that needs no operand, and converts it into a fresh
 * EmptyFilterBean passed through initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.other;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.fr.config.holder.factory.Holders;

public class EmptyFilterBeanConf extends AbstractFilterBeanConf<Integer> {
    public EmptyFilterBeanConf() {
        // The Integer value is only a default of 0 for the base class; toFilterBean never reads
        // it.
        super(Holders.simple(0));
    }


    @Override
    public FilterBean toFilterBean() {
        return initBean(new EmptyFilterBean());
    }

}
