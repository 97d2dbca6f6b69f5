/*
 * Stores a widget id as a string and wraps it in a BelongWidgetValue. That value becomes the
 * filter value of a date widget-belong-value filter bean, which then passes through the base class
 * initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.date.widget;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateWidgetBelongValueFilterBean;
import com.solberix.foundation.api.bean.value.widget.BelongWidgetValue;
import com.fr.config.holder.factory.Holders;

public class DateWidgetBelongValueFilterBeanConf extends AbstractFilterBeanConf<String> {
    public DateWidgetBelongValueFilterBeanConf() {
        // The id starts as an empty string, not null.
        super(Holders.<String>simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        DateWidgetBelongValueFilterBean bean = new DateWidgetBelongValueFilterBean();
        // A new BelongWidgetValue is built on every call and gets the stored id unchecked, so an
        // unset configuration passes the empty-string default through.
        BelongWidgetValue value = new BelongWidgetValue();
        value.setWidgetId(getFilterValue());
        bean.setFilterValue(value);
        return initBean(bean);
    }
}
