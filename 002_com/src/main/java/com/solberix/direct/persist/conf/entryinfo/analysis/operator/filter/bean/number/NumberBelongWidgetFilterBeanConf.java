/*
 * Number filter conf whose value is a plain widget id string, empty by default. toFilterBean wraps
 * the id in a BelongWidgetValue inside a NumberBelongWidgetFilterBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.bean.number;

import com.solberix.direct.persist.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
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
        // A new BelongWidgetValue is built on each call and given only the widget id. The string
        // is passed through unchanged, including an empty one.
        BelongWidgetValue value = new BelongWidgetValue();
        value.setWidgetId(getFilterValue());
        bean.setFilterValue(value);
        return initBean(bean);
    }
}
