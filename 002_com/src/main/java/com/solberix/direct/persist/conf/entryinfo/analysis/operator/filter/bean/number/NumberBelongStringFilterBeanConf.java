/*
 * Number filter conf that keeps its value as a StringBelongFilterValueBeanConf, defaulting to a
 * new instance. toFilterBean converts that value into a NumberBelongStringFilterBean and returns
 * the result of the inherited initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.value.StringBelongFilterValueBeanConf;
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
        // Conversion has no null guard, so a null from getFilterValue would throw
        // NullPointerException here.
        bean.setFilterValue(getFilterValue().toBean());
        return initBean(bean);
    }
}
