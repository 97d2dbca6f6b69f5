/*
 * Persistable settings for a number filter built as a NumberSmallOrEqualFilterBean. toFilterBean
 * turns the stored NumberSelectedFilterValueBeanConf into its runtime bean through toBean, sets
 * that as the filter value, and returns what initBean gives back.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberSelectedFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberSmallOrEqualFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberSmallOrEqualFilterBeanConf extends AbstractFilterBeanConf<NumberSelectedFilterValueBeanConf> {
    public NumberSmallOrEqualFilterBeanConf() {
        // Seeds the holder with a fresh value object, so toFilterBean has an object to call toBean
        // on even before any type or value is set.
        super(Holders.obj(new NumberSelectedFilterValueBeanConf(), NumberSelectedFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberSmallOrEqualFilterBean bean = new NumberSmallOrEqualFilterBean();
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
