/*
 * Holds a DateWidgetBeanConf as the filter value and converts it into a date belong-widget filter
 * bean. The stored widget configuration becomes the bean's filter value through its toBean, and
 * initBean from the base class finishes the bean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongWidgetFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateBelongWidgetFilterBeanConf extends AbstractFilterBeanConf<DateWidgetBeanConf> {
    public DateBelongWidgetFilterBeanConf() {
        // The holder starts with a new DateWidgetBeanConf rather than null.
        super(Holders.<DateWidgetBeanConf>obj(new DateWidgetBeanConf(), DateWidgetBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateBelongWidgetFilterBean bean = new DateBelongWidgetFilterBean();
        DateWidgetBeanConf filterValue = getFilterValue();
        // If the stored value is null, the filter value is left unset and the bean is still
        // returned.
        if (filterValue != null) {
            bean.setFilterValue(filterValue.toBean());
        }
        return super.initBean(bean);
    }
}
