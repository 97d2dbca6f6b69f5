/*
 * Keeps a named map of ConfTransferBeanItemConf entries in one holder and builds a
 * ConfTransferBean from it. getValue and setValue read and write that holder directly.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.conftransfer;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.type.ConfTransferBeanItem;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfTransferBeanConf extends AbstractOperatorBeanConf {

    @Identifier("value")
    private ObjectMapConf<Map<String, ConfTransferBeanItemConf>> value = Holders.objMap(new LinkedHashMap<String, ConfTransferBeanItemConf>(), String.class, ConfTransferBeanItemConf.class, true);

    @Override
    public OperatorBean getOperatorBean() {
        ConfTransferBean bean = new ConfTransferBean();
        // Passes the new bean to the inherited setCommonProperties before the value map is
        // attached.
        setCommonProperties(bean);
        Map<String, ConfTransferBeanItemConf> map = getValue();
        Map<String, ConfTransferBeanItem> itemMap = new LinkedHashMap<String, ConfTransferBeanItem>();
        // Each item is converted with toItem under the same key, so keys a and b give a map with a
        // and b in the holder map's iteration order, and an empty map gives an empty one.
        for (Map.Entry<String, ConfTransferBeanItemConf> entry : map.entrySet()) {
            itemMap.put(entry.getKey(), entry.getValue().toItem());
        }
        bean.setValue(new LinkedHashMap<String, ConfTransferBeanItem>(itemMap));
        return bean;
    }

    public Map<String, ConfTransferBeanItemConf> getValue() {
        return value.get();
    }

    public void setValue(Map<String, ConfTransferBeanItemConf> value) {
        this.value.set(value);
    }
}
