/*
 * Holds a DateWidgetBeanConf as the filter value and converts it into a date not-equal-widget
 * filter bean. The widget configuration is turned into its bean form, set on the new bean, and the
 * result goes through the base class initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEqualWidgetFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNoEqualWidgetFilterBeanConf extends AbstractFilterBeanConf<DateWidgetBeanConf> {
    public DateNoEqualWidgetFilterBeanConf() {
        // The holder starts with a new DateWidgetBeanConf rather than null.
        super(Holders.<DateWidgetBeanConf>obj(new DateWidgetBeanConf(), DateWidgetBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNoEqualWidgetFilterBean bean = new DateNoEqualWidgetFilterBean();
        DateWidgetBeanConf filterValue = getFilterValue();
        // A null value leaves the filter value unset, and the bean is still returned.
        if (filterValue != null) {
            bean.setFilterValue(filterValue.toBean());
        }
        return initBean(bean);
    }
}
