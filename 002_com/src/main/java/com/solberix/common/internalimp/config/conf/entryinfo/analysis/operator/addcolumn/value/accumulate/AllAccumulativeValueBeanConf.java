/*
 * Cumulative item without grouping: toBean copies the origin, summary and sort configuration onto
 * an AllCumulativeItemBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.accumulate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AllCumulativeItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeItemBean;

public class AllAccumulativeValueBeanConf extends AccumulativeItemBeanConf {
    @Override
    public CumulativeItemBean toBean() {
        AllCumulativeItemBean bean = new AllCumulativeItemBean();
        bean.setOrigin(getOrigin());
        bean.setSummary(getSummary());
        CumulativeSortBeanConf confs = getSort();
        // The sort can be null only after setSort(null); in that case the bean's sort is left
        // unset.
        if (null != confs) {
            bean.setSort(confs.toBean());
        }
        return bean;
    }

}
