/*
 * Persists the settings of a less-than-or-equal number filter and turns them into a
 * NumberSmallOrEqualFilterBean. The stored value is a nested NumberSelectedFilterValueBeanConf,
 * which its own toBean converts before the result goes through the shared initBean step.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberSelectedFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberSmallOrEqualFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberSmallOrEqualFilterBeanConf extends AbstractFilterBeanConf<NumberSelectedFilterValueBeanConf> {
    public NumberSmallOrEqualFilterBeanConf() {
        // Starts with a fresh value conf as the default, so getFilterValue has an object for
        // toBean to be called on before anything else is stored.
        super(Holders.obj(new NumberSelectedFilterValueBeanConf(), NumberSelectedFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberSmallOrEqualFilterBean bean = new NumberSmallOrEqualFilterBean();
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
