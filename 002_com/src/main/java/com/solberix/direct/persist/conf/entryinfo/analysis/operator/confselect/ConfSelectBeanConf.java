/*
 * Keeps a named map of ConfSelectBeanItemConf entries in two holders and builds a ConfSelectBean
 * from it. Writes go only to newValue, while reads prefer newValue and fall back to the older
 * value map while newValue is empty.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.confselect;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.field.ConfSelectBeanItem;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfSelectBeanConf extends AbstractOperatorBeanConf {
    @Identifier("value")
    private ObjectMapConf<Map<String, ConfSelectBeanItemConf>> value = Holders.objMap(new LinkedHashMap<String, ConfSelectBeanItemConf>(), String.class, ConfSelectBeanItemConf.class);
    @Identifier("newValue")
    private ObjectMapConf<Map<String, ConfSelectBeanItemConf>> newValue = Holders.objMap(new LinkedHashMap<String, ConfSelectBeanItemConf>(), String.class, ConfSelectBeanItemConf.class, true);

    @Override
    public OperatorBean getOperatorBean() {
        ConfSelectBean bean = new ConfSelectBean();
        Map<String, ConfSelectBeanItemConf> map = getValue();
        Map<String, ConfSelectBeanItem> itemMap = new LinkedHashMap<String, ConfSelectBeanItem>();
        // Each entry is converted with toItem under the same key, in the order in which the map
        // returned by getValue iterates.
        for (Map.Entry<String, ConfSelectBeanItemConf> entry : map.entrySet()) {
            itemMap.put(entry.getKey(), entry.getValue().toItem());
        }
        bean.setValue(new LinkedHashMap<String, ConfSelectBeanItem>(itemMap));
        return bean;
    }

    /**
     * For example, if value holds key a and newValue is empty, this returns the map with a. After
     * setValue with key b, it returns the map with only b. Setting an empty map makes reads fall
     * back to value again.
     */
    public Map<String, ConfSelectBeanItemConf> getValue() {
        if(newValue.get().isEmpty()){
            return value.get();
        }
        return newValue.get();
    }

    public void setValue(Map<String, ConfSelectBeanItemConf> value) {
        this.newValue.set(value);
    }
}
