/*
 * Stores a string-keyed map of transfer items and converts it into a ConfTransferBean.
 * getOperatorBean first applies the inherited setCommonProperties to the new bean. It then
 * converts each ConfTransferBeanItemConf with toItem into a LinkedHashMap, so the entry order
 * follows the stored map. Unlike ConfSelectBeanConf there is a single holder, so getValue and
 * setValue read and write the same map.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.conftransfer;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.type.ConfTransferBeanItem;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfTransferBeanConf extends AbstractOperatorBeanConf {

    @Identifier("value")
    private ObjectMapConf<Map<String, ConfTransferBeanItemConf>> value = Holders.objMap(
        new LinkedHashMap<>(),
        String.class,
        ConfTransferBeanItemConf.class,
        true);

    @Override
    public OperatorBean getOperatorBean() {
        ConfTransferBean bean = new ConfTransferBean();
        // Applied before the item map is attached, so the bean carries the inherited shared
        // settings as well as its items.
        setCommonProperties(bean);
        Map<String, ConfTransferBeanItemConf> map = getValue();
        Map<String, ConfTransferBeanItem> itemMap = new LinkedHashMap<>();
        // An empty stored map gives the bean an empty LinkedHashMap, not null.
        map.forEach((key, conf) -> itemMap.put(key, conf.toItem()));
        // The bean receives its own LinkedHashMap copy, separate from itemMap.
        bean.setValue(new LinkedHashMap<>(itemMap));
        return bean;
    }

    public Map<String, ConfTransferBeanItemConf> getValue() {
        return value.get();
    }

    public void setValue(Map<String, ConfTransferBeanItemConf> value) {
        this.value.set(value);
    }
}
