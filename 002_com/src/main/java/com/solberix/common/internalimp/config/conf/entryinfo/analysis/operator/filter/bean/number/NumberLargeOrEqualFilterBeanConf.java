/*
 * Config whose value is a NumberSelectedFilterValueBeanConf, created as a new instance in the base
 * holder. toFilterBean converts that value into a NumberLargeOrEqualFilterBean and returns the
 * result of the inherited initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number.value.NumberSelectedFilterValueBeanConf;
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
        // The value is converted without a null check, so the holder must keep a non-null config.
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
