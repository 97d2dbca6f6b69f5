/*
 * Holds a DateWidgetBeanConf as the filter value and converts it into a date after-widget filter
 * bean. The widget configuration is turned into its bean form, set on the filter bean, and the
 * result goes through the base class initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateAfterWidgetFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateAfterWidgetFilterBeanConf extends AbstractFilterBeanConf<DateWidgetBeanConf> {
    public DateAfterWidgetFilterBeanConf() {
        // The holder starts with a new DateWidgetBeanConf, so a fresh configuration already has a
        // widget value.
        super(Holders.<DateWidgetBeanConf>obj(new DateWidgetBeanConf(), DateWidgetBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateAfterWidgetFilterBean bean = new DateAfterWidgetFilterBean();
        DateWidgetBeanConf filterValue = getFilterValue();
        // A null stored value leaves the filter value unset instead of failing.
        if (filterValue != null) {
            bean.setFilterValue(filterValue.toBean());
        }
        return super.initBean(bean);
    }
}
