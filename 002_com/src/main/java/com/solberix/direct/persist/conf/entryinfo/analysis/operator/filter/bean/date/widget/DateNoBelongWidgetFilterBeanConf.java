/*
 * Holds a DateWidgetBeanConf as the filter value and converts it into a date not-belong-widget
 * filter bean. toFilterBean converts the widget configuration, sets it as the filter value, and
 * returns the bean after the base class initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongWidgetFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNoBelongWidgetFilterBeanConf extends AbstractFilterBeanConf<DateWidgetBeanConf> {
    public DateNoBelongWidgetFilterBeanConf() {
        // The holder starts with a new DateWidgetBeanConf rather than null.
        super(Holders.<DateWidgetBeanConf>obj(new DateWidgetBeanConf(), DateWidgetBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNoBelongWidgetFilterBean bean = new DateNoBelongWidgetFilterBean();
        DateWidgetBeanConf filterValue = getFilterValue();
        // When the stored value is null, the bean is built without a filter value instead of
        // failing.
        if (filterValue != null) {
            bean.setFilterValue(filterValue.toBean());
        }
        return initBean(bean);
    }
}
