/*
 * Holds a saved sort operator as an ordered collection of item entries and turns it into a
 * SortBean. getOperatorBean first fills the shared operator properties through the base class,
 * then maps each stored item to a SortBeanItem.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.sort;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class SortBeanConf extends AbstractOperatorBeanConf {
    @Identifier("value")
    private ObjectColConf<Collection<SortBeanItemConf>> value = Holders.objCollection(new ArrayList<SortBeanItemConf>(), SortBeanItemConf.class, true);

    public SortBeanConf() {
    }

    public void setValue(List<SortBeanItemConf> value) {
        this.value.set(value);
    }

    public List<SortBeanItemConf> getValue() {
        // The cast to List matches the ArrayList given as the holder's default.
        return (List<SortBeanItemConf>) this.value.get();
    }

    public OperatorBean getOperatorBean() {
        SortBean bean = new SortBean();
        this.setCommonProperties(bean);
        // The stream keeps stored order, so the bean's items match the stored items position by
        // position.
        bean.setValue(this.getValue().stream().map(SortBeanItemConf::toItem).collect(Collectors.toList()));
        return bean;
    }
}
