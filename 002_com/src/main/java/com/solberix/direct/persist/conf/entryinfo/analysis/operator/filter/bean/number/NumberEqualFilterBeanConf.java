/*
 * Number filter conf holding a Double comparison value, null by default. The value is copied
 * directly into a NumberEqualFilterBean, which the inherited initBean then finishes.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberEqualFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberEqualFilterBeanConf extends AbstractFilterBeanConf<Double> {
    public NumberEqualFilterBeanConf() {
        super(Holders.simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberEqualFilterBean bean = new NumberEqualFilterBean();
        // The Double is passed as an object, so a null value is forwarded rather than throwing
        // here.
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
