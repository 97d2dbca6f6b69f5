/*
 * Number filter conf that needs no operand. Its superclass holder gets an Integer default of 0,
 * and toFilterBean never reads it.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNotNullFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberNotNullFilterBeanConf extends AbstractFilterBeanConf<Integer> {
    public NumberNotNullFilterBeanConf() {
        super(Holders.simple(0));
    }

    @Override
    public FilterBean toFilterBean() {
        // The NumberNotNullFilterBean gets no filter value here; any further setup comes from the
        // inherited initBean.
        NumberNotNullFilterBean bean = new NumberNotNullFilterBean();
        return initBean(bean);
    }
}
