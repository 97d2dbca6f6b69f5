/*
 * Number filter conf holding a Double, null by default, copied unchanged into a
 * NumberNoEqualFilterBean before initBean finishes it.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoEqualFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberNoEqualFilterBeanConf extends AbstractFilterBeanConf<Double> {
    public NumberNoEqualFilterBeanConf() {
        super(Holders.simple(null));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberNoEqualFilterBean bean = new NumberNoEqualFilterBean();
        // A null Double is forwarded as null, since no unboxing happens on this path.
        bean.setFilterValue(getFilterValue());
        return initBean(bean);
    }
}
