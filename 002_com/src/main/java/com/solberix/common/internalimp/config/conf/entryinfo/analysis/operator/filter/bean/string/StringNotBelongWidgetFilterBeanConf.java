package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.string;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNotBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.value.widget.BelongWidgetValue;
import com.fr.config.holder.factory.Holders;

/**
 * Negated widget filter. Like StringBelongWidgetFilterBeanConf, the stored string is a widget id,
 * defaulting to empty, and it is wrapped in a BelongWidgetValue.
 */
public class StringNotBelongWidgetFilterBeanConf extends AbstractFilterBeanConf<String> {
    public StringNotBelongWidgetFilterBeanConf() {
        super(Holders.simple(""));
    }

    @Override
    public FilterBean toFilterBean() {
        StringNotBelongWidgetFilterBean bean = new StringNotBelongWidgetFilterBean();
        BelongWidgetValue value = new BelongWidgetValue();
        value.setWidgetId(getFilterValue());
        bean.setFilterValue(value);
        return initBean(bean);
    }
}
