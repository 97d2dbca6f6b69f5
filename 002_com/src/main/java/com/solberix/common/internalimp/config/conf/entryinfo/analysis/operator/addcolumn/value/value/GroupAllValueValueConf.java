/*
 * Cumulative item configuration that adds two string lists, selects and ordered, to the inherited
 * origin and summary. toBean copies all four into a GroupCumulativeItemBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.value;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.GroupCumulativeItemBean;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupAllValueValueConf extends AllValueItemBeanConf {

    @Identifier("selects")
    private ColConf<Collection<String>> selects = Holders.collection(new ArrayList<String>(), String.class);
    @Identifier("ordered")
    private ColConf<Collection<String>> ordered = Holders.collection(new ArrayList<String>(), String.class);

    public void setSelects(List<String> selects) {
        this.selects.set(selects);
    }

    public List<String> getSelects() {
        return (List<String>) selects.get();
    }

    public void setOrdered(List<String> ordered) {
        this.ordered.set(ordered);
    }

    public List<String> getOrdered() {
        return (List<String>) ordered.get();
    }

    @Override public GroupCumulativeItemBean toBean() {
        GroupCumulativeItemBean bean = new GroupCumulativeItemBean();
        // This method makes no copy of either list; the bean receives them exactly as the getters
        // return them.
        bean.setOrdered(getOrdered());
        bean.setSelects(this.getSelects());
        bean.setOrigin(this.getOrigin());
        bean.setSummary(this.getSummary());
        return bean;
    }
}
