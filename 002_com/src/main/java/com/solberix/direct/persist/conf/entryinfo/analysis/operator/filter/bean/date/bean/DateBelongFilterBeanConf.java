/*
 * Configures a date-belong filter whose value is a DateRangeValueBeanConf. The value starts as a
 * new, empty instance rather than null. toFilterBean builds a DateBelongFilterBean, converts the
 * range with toBean when it is present, and adds the shared ids through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.bean;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateRangeValueBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateBelongFilterBeanConf extends AbstractFilterBeanConf<DateRangeValueBeanConf> {

    public DateBelongFilterBeanConf() {
        super(Holders.obj(new DateRangeValueBeanConf(), DateRangeValueBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateBelongFilterBean dateBelongFilterBean = new DateBelongFilterBean();
        DateRangeValueBeanConf dateRangeValueBeanConf = getFilterValue();
        // The holder starts with a new DateRangeValueBeanConf, so this check only matters after
        // the value was explicitly set to null.
        if (dateRangeValueBeanConf != null) {
            dateBelongFilterBean.setFilterValue(dateRangeValueBeanConf.toBean());
        }
        return super.initBean(dateBelongFilterBean);
    }
}
