/*
 * Number filter conf whose value is a NumberSelectedFilterValueBeanConf, defaulting to a new
 * instance. toFilterBean converts it with its own toBean into a NumberLargeOrEqualFilterBean and
 * returns the result of the inherited initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberSelectedFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberLargeOrEqualFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberLargeOrEqualFilterBeanConf extends AbstractFilterBeanConf<NumberSelectedFilterValueBeanConf> {
    public NumberLargeOrEqualFilterBeanConf() {
        super(Holders.obj(new NumberSelectedFilterValueBeanConf(), NumberSelectedFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberLargeOrEqualFilterBean bean = new NumberLargeOrEqualFilterBean();
        // Conversion runs before initBean, so the bean passed to initBean already carries its
        // filter value. A null from getFilterValue would throw NullPointerException here.
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
