/*
 * Number filter conf without an operand. The Integer holder defaulting to 0 is passed to the
 * superclass constructor and is not read when building the bean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNullFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberNullFilterBeanConf extends AbstractFilterBeanConf<Integer> {
    public NumberNullFilterBeanConf() {
        super(Holders.simple(0));
    }

    @Override
    public FilterBean toFilterBean() {
        // The bean is handed straight to initBean, with no filter value set.
        NumberNullFilterBean bean = new NumberNullFilterBean();
        return initBean(bean);
    }
}
