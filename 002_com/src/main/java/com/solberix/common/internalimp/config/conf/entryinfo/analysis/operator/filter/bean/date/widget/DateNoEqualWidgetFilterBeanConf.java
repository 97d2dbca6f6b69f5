/*
 * Converts a stored date "not equal to widget" filter configuration into its runtime bean. The
 * nested DateWidgetBeanConf in the base holder, new by default, is turned into its bean form with
 * toBean and set as the filter value before initBean from the base class runs.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget;

import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.AbstractFilterBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.filter.bean.date.widget.value.DateWidgetBeanConf;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEqualWidgetFilterBean;
import com.fr.config.holder.factory.Holders;

public class DateNoEqualWidgetFilterBeanConf extends AbstractFilterBeanConf<DateWidgetBeanConf>
{
    public DateNoEqualWidgetFilterBeanConf() {
        super(Holders.obj(new DateWidgetBeanConf(), DateWidgetBeanConf.class));
    }

    @Override
    public FilterBean toFilterBean() {
        DateNoEqualWidgetFilterBean bean = new DateNoEqualWidgetFilterBean();
        DateWidgetBeanConf filterValue = getFilterValue();
        // A null held value is skipped, so no filter value is set on the bean in that case.
        if(filterValue  != null) {
            bean.setFilterValue(filterValue.toBean());
        }
        return super.initBean(bean);
    }
}
