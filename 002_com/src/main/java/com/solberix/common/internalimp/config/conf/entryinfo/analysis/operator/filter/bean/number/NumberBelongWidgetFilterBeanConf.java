/*
 * Config for a number belong-widget filter whose stored value is only a widget id string, empty by
 * default.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.value.widget.BelongWidgetValue;
import com.fr.config.holder.factory.Holders;

public class NumberBelongWidgetFilterBeanConf extends AbstractFilterBeanConf<String> {
    public NumberBelongWidgetFilterBeanConf() {
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        NumberBelongWidgetFilterBean bean = new NumberBelongWidgetFilterBean();
        // Each call wraps the id in a new BelongWidgetValue, so an id that was never set reaches
        // the bean as the empty default.
        BelongWidgetValue value = new BelongWidgetValue();
        value.setWidgetId(getFilterValue());
        bean.setFilterValue(value);
        return initBean(bean);
    }
}
