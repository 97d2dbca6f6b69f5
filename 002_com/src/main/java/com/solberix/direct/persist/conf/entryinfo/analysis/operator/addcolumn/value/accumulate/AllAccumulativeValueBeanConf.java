/*
 * Cumulative item with no fields of its own. toBean copies origin and summary into an
 * AllCumulativeItemBean, and adds the sort only when one is present.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.accumulate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AllCumulativeItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeItemBean;

public class AllAccumulativeValueBeanConf extends AccumulativeItemBeanConf {

    @Override
    public CumulativeItemBean toBean() {
        AllCumulativeItemBean bean = new AllCumulativeItemBean();
        bean.setOrigin(getOrigin());
        bean.setSummary(getSummary());
        CumulativeSortBeanConf sort = getSort();
        // A sort set to null is skipped, so the bean keeps its own sort value.
        if (null != sort) {
            bean.setSort(sort.toBean());
        }
        return bean;
    }
}
