/*
 * Configures a date-after filter whose value is a DateFilterBeanConf that starts as null.
 * toFilterBean builds a DateAfterFilterBean and converts the value with toBean only when one is
 * present. It then fills in the shared ids through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateAfterFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateAfterFilterBeanConf extends AbstractFilterBeanConf<DateFilterBeanConf> {

    public DateAfterFilterBeanConf() {
        super(Holders.obj(null, DateFilterBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateAfterFilterBean dateAfterFilterBean = new DateAfterFilterBean();
        DateFilterBeanConf dateFilterBeanConf = getFilterValue();
        // With no value set, the bean's filter value stays as the bean was created, while the ids
        // are still copied.
        if (dateFilterBeanConf != null) {
            dateAfterFilterBean.setFilterValue(dateFilterBeanConf.toBean());
        }
        return super.initBean(dateAfterFilterBean);
    }
}
