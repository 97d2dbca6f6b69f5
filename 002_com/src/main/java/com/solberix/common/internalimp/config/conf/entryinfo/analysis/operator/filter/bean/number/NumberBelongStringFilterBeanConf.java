/*
 * Config for a number filter whose value is a StringBelongFilterValueBeanConf, created as a new
 * instance in the base holder. toFilterBean builds a NumberBelongStringFilterBean, sets the
 * converted value on it, and returns what the inherited initBean gives back.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.value.StringBelongFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongStringFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberBelongStringFilterBeanConf extends AbstractFilterBeanConf<StringBelongFilterValueBeanConf> {
    public NumberBelongStringFilterBeanConf() {
        super(Holders.obj(new StringBelongFilterValueBeanConf(), StringBelongFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberBelongStringFilterBean bean = new NumberBelongStringFilterBean();
        // The value is converted without a null check, so the holder must keep a non-null config.
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
