/*
 * Configures the negated string-match date filter. Its value is a StringBelongFilterValueBeanConf,
 * which starts as a new instance. toFilterBean converts the value with toBean into a new
 * DateNoBelongStringFilterBean and adds the shared ids through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string.value.StringBelongFilterValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongStringFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNoBelongStringFilterBeanConf extends AbstractFilterBeanConf<StringBelongFilterValueBeanConf> {

    public DateNoBelongStringFilterBeanConf() {
        super(Holders.obj(new StringBelongFilterValueBeanConf(), StringBelongFilterValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNoBelongStringFilterBean dateNoBelongStringFilterBean = new DateNoBelongStringFilterBean();
        // Calls toBean with no null check, so the value must be non-null. The constructor's
        // default instance keeps it so until it is set otherwise.
        dateNoBelongStringFilterBean.setFilterValue(getFilterValue().toBean());
        return super.initBean(dateNoBelongStringFilterBean);
    }
}
