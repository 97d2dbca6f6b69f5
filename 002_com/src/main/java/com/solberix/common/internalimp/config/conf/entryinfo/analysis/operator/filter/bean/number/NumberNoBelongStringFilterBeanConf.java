/*
 * Config whose value is a StringBelongFilterValueBeanConf, created as a new instance in the base
 * holder. toFilterBean builds a NumberNoBelongStringFilterBean with the converted value and
 * returns the result of the inherited initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string.value.StringBelongFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoBelongStringFilterBean;
import com.fr.config.holder.factory.Holders;

public class NumberNoBelongStringFilterBeanConf extends AbstractFilterBeanConf<StringBelongFilterValueBeanConf> {
    public NumberNoBelongStringFilterBeanConf() {
        super(Holders.obj(new StringBelongFilterValueBeanConf(), StringBelongFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberNoBelongStringFilterBean bean = new NumberNoBelongStringFilterBean();
        // The value is converted without a null check, so the holder must keep a non-null config.
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
