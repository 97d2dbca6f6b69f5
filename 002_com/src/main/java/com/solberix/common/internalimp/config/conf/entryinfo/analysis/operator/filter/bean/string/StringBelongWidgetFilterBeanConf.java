/*
 * Persists a filter tied to a widget by storing only the widget id as its String value.
 * toFilterBean wraps that id in a BelongWidgetValue for the StringBelongWidgetFilterBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.value.widget.BelongWidgetValue;
import com.fr.config.holder.factory.Holders;

public class StringBelongWidgetFilterBeanConf extends AbstractFilterBeanConf<String> {
    public StringBelongWidgetFilterBeanConf() {
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        StringBelongWidgetFilterBean bean = new StringBelongWidgetFilterBean();
        // The bean takes a BelongWidgetValue rather than a bare id, so the stored String becomes
        // that value's widget id.
        BelongWidgetValue value = new BelongWidgetValue();
        value.setWidgetId(getFilterValue());
        bean.setFilterValue(value);
        return initBean(bean);
    }
}
