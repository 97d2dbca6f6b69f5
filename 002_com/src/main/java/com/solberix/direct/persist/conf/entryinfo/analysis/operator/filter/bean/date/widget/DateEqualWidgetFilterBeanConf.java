/*
 * Holds a DateWidgetBeanConf as the filter value and converts it into a date equal-widget filter
 * bean. The stored widget configuration is converted through its toBean, placed on the bean, and
 * the bean goes through the base class initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEqualWidgetFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateEqualWidgetFilterBeanConf extends AbstractFilterBeanConf<DateWidgetBeanConf> {

    public DateEqualWidgetFilterBeanConf() {
        // The holder starts with a new DateWidgetBeanConf rather than null.
        super(Holders.<DateWidgetBeanConf>obj(new DateWidgetBeanConf(), DateWidgetBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateEqualWidgetFilterBean bean = new DateEqualWidgetFilterBean();
        DateWidgetBeanConf filterValue = getFilterValue();
        // A null value skips the conversion, so the bean carries no filter value.
        if (filterValue != null) {
            bean.setFilterValue(filterValue.toBean());
        }
        return initBean(bean);
    }
}
