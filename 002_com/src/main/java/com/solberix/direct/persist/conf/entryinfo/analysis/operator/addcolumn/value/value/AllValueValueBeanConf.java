/*
 * Plain cumulative item: toBean copies only the inherited origin and summary into a new
 * AllCumulativeItemBean and adds no settings of its own.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AllCumulativeItemBean;

public class AllValueValueBeanConf extends AllValueItemBeanConf {

    @Override
    public AllCumulativeItemBean toBean() {
        AllCumulativeItemBean bean = new AllCumulativeItemBean();
        bean.setOrigin(getOrigin());
        bean.setSummary(getSummary());
        return bean;
    }
}
