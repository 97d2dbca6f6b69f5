/*
 * Converts a stored date filter whose value is the id of another widget into its runtime bean. The
 * base holder keeps that id as a string that defaults to empty, and toFilterBean wraps it in a
 * BelongWidgetValue before initBean runs.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateWidgetBelongValueFilterBean;
import com.solberix.foundation.api.bean.value.widget.BelongWidgetValue;
import com.fr.config.holder.factory.Holders;

public class DateWidgetBelongValueFilterBeanConf extends AbstractFilterBeanConf<String> {
    public DateWidgetBelongValueFilterBeanConf() {
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        DateWidgetBelongValueFilterBean bean = new DateWidgetBelongValueFilterBean();

        // The id is copied as it stands; an empty or null id is not checked here.
        BelongWidgetValue value = new BelongWidgetValue();
        value.setWidgetId(getFilterValue());

        bean.setFilterValue(value);

        return super.initBean(bean);
    }
}
