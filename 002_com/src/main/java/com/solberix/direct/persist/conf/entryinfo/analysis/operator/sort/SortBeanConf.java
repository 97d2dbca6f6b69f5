/*
 * Stores a sort operator's configuration as an ordered list of per-item settings and turns it into
 * a SortBean on request. getOperatorBean applies the inherited common properties first, then maps
 * each SortBeanItemConf through toItem, keeping list order.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.sort;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class SortBeanConf extends AbstractOperatorBeanConf {

    /**
     * Persisted under the key "value" and starting as an empty list, so getOperatorBean yields an
     * empty sort list until items are set; the getter's cast expects the stored collection to be a
     * List.
     */
    @Identifier("value")
    private ObjectColConf<Collection<SortBeanItemConf>> value = Holders.objCollection(new ArrayList<>(), SortBeanItemConf.class, true);

    public void setValue(List<SortBeanItemConf> value) {
        this.value.set(value);
    }

    public List<SortBeanItemConf> getValue() {
        return (List<SortBeanItemConf>) this.value.get();
    }

    @Override
    public OperatorBean getOperatorBean() {
        SortBean sortBean = new SortBean();
        setCommonProperties(sortBean);
        sortBean.setValue(getValue().stream().map(SortBeanItemConf::toItem).collect(Collectors.toList()));
        return sortBean;
    }
}
