/*
 * Number filter conf whose NumberSelectedFilterValueBeanConf value, defaulting to a new instance,
 * is converted with its toBean into a NumberSmallFilterBean. The inherited initBean then finishes
 * that bean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberSelectedFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberSmallFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberSmallFilterBeanConf extends AbstractFilterBeanConf<NumberSelectedFilterValueBeanConf> {
    public NumberSmallFilterBeanConf() {
        super(Holders.obj(new NumberSelectedFilterValueBeanConf(), NumberSelectedFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberSmallFilterBean bean = new NumberSmallFilterBean();
        // A null from getFilterValue would throw NullPointerException here, as no guard precedes
        // the toBean call.
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
