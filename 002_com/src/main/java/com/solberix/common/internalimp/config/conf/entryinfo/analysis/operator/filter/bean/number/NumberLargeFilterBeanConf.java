/*
 * Config whose value is a NumberSelectedFilterValueBeanConf, created as a new instance in the base
 * holder. toFilterBean converts that value into a NumberLargeFilterBean and returns the result of
 * the inherited initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberSelectedFilterValueBeanConf;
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
        // There is no null check here, so the value holder must hold a non-null config.
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
