/*
 * Cumulative item that adds two string lists, selects and ordered, to the inherited origin,
 * summary and sort. toBean copies all five values into a GroupCumulativeItemBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.accumulate;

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
    private ColConf<Collection<String>> selects = Holders.collection(new ArrayList<String>(), String.class);

    @Identifier("ordered")
    private ColConf<Collection<String>> ordered = Holders.collection(new ArrayList<String>(), String.class);

    public void setSelects(List<String> selects) {
        this.selects.set(selects);
    }

    /**
     * Reads the selects holder, even though the getter name is singular.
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
        // There is no null check here, unlike AllAccumulativeValueBeanConf. A sort cleared with
        // setSort(null) makes this line throw a NullPointerException. The default sort config
        // avoids that.
        bean.setSort(getSort().toBean());
        return bean;
    }
}
