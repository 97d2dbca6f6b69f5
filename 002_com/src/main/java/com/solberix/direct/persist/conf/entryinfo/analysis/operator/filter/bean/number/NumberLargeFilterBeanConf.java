/*
 * Number filter conf whose value is a NumberSelectedFilterValueBeanConf, defaulting to a new
 * instance. toFilterBean converts it with its own toBean into a NumberLargeFilterBean and returns
 * what the inherited initBean gives back.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberSelectedFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberLargeFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberLargeFilterBeanConf extends AbstractFilterBeanConf<NumberSelectedFilterValueBeanConf> {
    public NumberLargeFilterBeanConf() {
        super(Holders.obj(new NumberSelectedFilterValueBeanConf(), NumberSelectedFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberLargeFilterBean bean = new NumberLargeFilterBean();
        // There is no null guard, so a null from getFilterValue would throw NullPointerException
        // on this line.
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
