/*
 * Sort configuration for a cumulative column, holding a list of strings named ordered and a list
 * of CumulativeSortItemBeanConf entries. toBean builds a CumulativeSortBean from both lists. Both
 * holders start as empty ArrayLists, and the getters cast whatever collection the holder returns
 * to a List.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.accumulate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeSortBean;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class CumulativeSortBeanConf extends UniqueKey {
    @Identifier("ordered")
    private ColConf<Collection<String>> ordered = Holders.collection(new ArrayList<>(), String.class);
    @Identifier("selects")
    private ObjectColConf<Collection<CumulativeSortItemBeanConf>> selects = Holders.objCollection(new ArrayList<>(), CumulativeSortItemBeanConf.class, true);

    public List<String> getOrdered() {
        return (List<String>) ordered.get();
    }

    public void setOrdered(List<String> ordered) {
        this.ordered.set(ordered);
    }

    public List<CumulativeSortItemBeanConf> getSelects() {
        return (List<CumulativeSortItemBeanConf>) selects.get();
    }

    public void setSelects(List<CumulativeSortItemBeanConf> selects) {
        this.selects.set(selects);
    }

    public CumulativeSortBean toBean() {
        CumulativeSortBean bean = new CumulativeSortBean();
        // The list from the holder is passed as it is, with no conversion of its elements.
        bean.setOrdered(getOrdered());
        // Converts each sort item with its own toBean and keeps the list order. For example, items
        // with ids a and b become two CumulativeSortItemBean objects in the order a, b, and an
        // empty list gives an empty list.
        bean.setSelects(getSelects().stream().map(CumulativeSortItemBeanConf::toBean).collect(Collectors.toList()));
        return bean;
    }
}
