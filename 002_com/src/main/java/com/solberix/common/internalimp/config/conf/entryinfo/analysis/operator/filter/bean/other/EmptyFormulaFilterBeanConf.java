/*
 * Persists a filter of the EmptyFormulaFilterBean kind, which carries no operand, and hands a
 * fresh bean of that kind to initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.other;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.fr.config.holder.factory.Holders;

public class EmptyFormulaFilterBeanConf extends AbstractFilterBeanConf<Integer> {

    public EmptyFormulaFilterBeanConf() {
        // toFilterBean never reads this default of 0, so only the class of this conf decides the
        // bean it produces.
        super(Holders.simple(0));
    }

    @Override
    public FilterBean toFilterBean() {
        return initBean(new EmptyFormulaFilterBean());
    }

}
