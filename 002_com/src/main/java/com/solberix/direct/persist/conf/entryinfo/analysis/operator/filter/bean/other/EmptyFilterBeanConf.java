/*
 * Persistable settings for an EmptyFilterBean. toFilterBean creates the bean with no filter value
 * and returns it through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.other;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.fr.config.holder.factory.Holders;

public class EmptyFilterBeanConf extends AbstractFilterBeanConf<Integer> {
    public EmptyFilterBeanConf() {
        // toFilterBean never reads this Integer holder seeded with 0; only the superclass receives
        // it.
        super(Holders.simple(0));
    }

    @Override
    public FilterBean toFilterBean() {
        return initBean(new EmptyFilterBean());
    }
}
