/*
 * Converts only the inherited origin and summary into an AllCumulativeItemBean, since this
 * subclass stores no fields of its own.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AllCumulativeItemBean;

public class AllValueValueBeanConf extends AllValueItemBeanConf {

    @Override public AllCumulativeItemBean toBean() {
        AllCumulativeItemBean bean = new AllCumulativeItemBean();
        bean.setOrigin(getOrigin());
        bean.setSummary(getSummary());
        return bean;
    }
}
