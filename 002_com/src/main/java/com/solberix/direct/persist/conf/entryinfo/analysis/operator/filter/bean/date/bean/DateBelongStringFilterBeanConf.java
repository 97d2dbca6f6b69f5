/*
 * Configures a date filter that matches against string values. Its value is a
 * StringBelongFilterValueBeanConf, which starts as a new instance. toFilterBean converts that
 * value with toBean into a new DateBelongStringFilterBean and adds the shared ids through
 * initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.value.StringBelongFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongStringFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateBelongStringFilterBeanConf extends AbstractFilterBeanConf<StringBelongFilterValueBeanConf> {

    public DateBelongStringFilterBeanConf() {
        super(Holders.obj(new StringBelongFilterValueBeanConf(), StringBelongFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateBelongStringFilterBean dateBelongStringFilterBean = new DateBelongStringFilterBean();
        // Calls toBean without a null check, so the value must stay non-null. The constructor's
        // default instance keeps it non-null until it is set otherwise.
        dateBelongStringFilterBean.setFilterValue(getFilterValue().toBean());
        return super.initBean(dateBelongStringFilterBean);
    }
}
