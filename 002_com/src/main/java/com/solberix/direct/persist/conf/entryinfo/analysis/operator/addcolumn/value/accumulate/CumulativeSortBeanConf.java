/*
 * Stores the sort settings of a cumulative item: an ordered list of strings and a list of sort
 * entries, each with a field id and a sort type. toBean passes the ordered list through as
 * returned by the holder. It converts each sort entry with its own toBean, keeping list order.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.accumulate;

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
    private ColConf<Collection<String>> ordered = Holders.collection(new ArrayList<String>(), String.class);

    @Identifier("selects")
    private ObjectColConf<Collection<CumulativeSortItemBeanConf>> selects = Holders.objCollection(new ArrayList<CumulativeSortItemBeanConf>(), CumulativeSortItemBeanConf.class, true);

    public List<String> getOrdered() {
        // The cast assumes the holder hands back a List. The default is an ArrayList.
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
        bean.setOrdered(getOrdered());
        // getSelects must return a non-null list. An empty list gives an empty result, and two
        // entries give two CumulativeSortItemBeans in the same order.
        bean.setSelects(getSelects().stream().map(CumulativeSortItemBeanConf::toBean).collect(Collectors.toList()));
        return bean;
    }
}
