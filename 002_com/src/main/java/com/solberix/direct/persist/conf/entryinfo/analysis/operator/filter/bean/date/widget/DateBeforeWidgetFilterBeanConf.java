/*
 * Holds a DateWidgetBeanConf as the filter value and converts it into a date before-widget filter
 * bean. toFilterBean converts the stored widget configuration, sets it on the new bean, and
 * returns the bean after the base class initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeforeWidgetFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateBeforeWidgetFilterBeanConf extends AbstractFilterBeanConf<DateWidgetBeanConf> {
    public DateBeforeWidgetFilterBeanConf() {
        // The holder starts with a new DateWidgetBeanConf rather than null.
        super(Holders.<DateWidgetBeanConf>obj(new DateWidgetBeanConf(), DateWidgetBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateBeforeWidgetFilterBean bean = new DateBeforeWidgetFilterBean();
        DateWidgetBeanConf filterValue = getFilterValue();
        // With a null value the bean is still built, only without a filter value.
        if (filterValue != null) {
            bean.setFilterValue(filterValue.toBean());
        }
        return super.initBean(bean);
    }
}
