/*
 * Cumulative item with grouping: on top of the inherited origin, summary and sort, it stores two
 * string lists, selects and ordered. toBean copies all five values onto a GroupCumulativeItemBean,
 * and converts the sort only when it is present.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.accumulate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.GroupCumulativeItemBean;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupAccumulativeValueConf extends AccumulativeItemBeanConf {
    @Identifier("selects")
    private ColConf<Collection<String>> selects = Holders.collection(new ArrayList<>(), String.class);
    @Identifier("ordered")
    private ColConf<Collection<String>> ordered = Holders.collection(new ArrayList<>(), String.class);

    public void setSelects(List<String> selects) {
        this.selects.set(selects);
    }

    /**
     * The getter is named getSelect, but it reads the same holder that setSelects writes.
     */
    public List<String> getSelect() {
        return (List<String>) selects.get();
    }

    public void setOrdered(List<String> ordered) {
        this.ordered.set(ordered);
    }

    public List<String> getOrdered() {
        return (List<String>) ordered.get();
    }

    @Override
    public CumulativeItemBean toBean() {
        GroupCumulativeItemBean bean = new GroupCumulativeItemBean();
        bean.setOrdered(getOrdered());
        bean.setSelects(getSelect());
        bean.setOrigin(getOrigin());
        bean.setSummary(getSummary());
        CumulativeSortBeanConf sort = getSort();
        // The sort can be null only after setSort(null); in that case the bean's sort is left
        // unset.
        if (null != sort) {
            bean.setSort(sort.toBean());
        }
        return bean;
    }
}
