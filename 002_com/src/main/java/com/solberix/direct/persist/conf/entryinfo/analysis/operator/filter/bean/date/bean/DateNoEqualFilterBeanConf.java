/*
 * Configures a date not-equal filter whose value is a DateFilterBeanConf that starts as null.
 * toFilterBean builds a DateNoEqualFilterBean, converts the value with toBean when it is present,
 * and adds the shared ids through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean.value.DateFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEqualFilterBean;
import com.solberix.utils.data.NullUtils;
import com.fr.config.holder.factory.Holders;

public class DateNoEqualFilterBeanConf extends AbstractFilterBeanConf<DateFilterBeanConf> {

    public DateNoEqualFilterBeanConf() {
        super(Holders.obj(null, DateFilterBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNoEqualFilterBean dateNoEqualFilterBean = new DateNoEqualFilterBean();
        DateFilterBeanConf dateFilterBeanConf = getFilterValue();
        // Conversion runs only when NullUtils.isNull reports a value. Otherwise the bean keeps no
        // filter value but still receives the ids.
        if (!NullUtils.isNull(dateFilterBeanConf)) {
            dateNoEqualFilterBean.setFilterValue(dateFilterBeanConf.toBean());
        }
        return super.initBean(dateNoEqualFilterBean);
    }
}
