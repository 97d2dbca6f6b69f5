/*
 * Stores a widget id as a String. toFilterBean wraps it in a new BelongWidgetValue, which becomes
 * the filter value of a StringBelongWidgetFilterBean returned through initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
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
        // The stored string is not set as the filter value directly; it becomes the widget id of
        // this wrapper.
        BelongWidgetValue value = new BelongWidgetValue();
        value.setWidgetId(getFilterValue());
        bean.setFilterValue(value);
        return initBean(bean);
    }
}
