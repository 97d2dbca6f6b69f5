/*
 * Stores the item map of a configuration-select operator and builds a ConfSelectBean from it.
 * There are two holders: setValue writes only to newValue, while getValue falls back to the value
 * map whenever newValue is empty. getOperatorBean takes whichever map getValue returns and
 * converts each ConfSelectBeanItemConf with toItem. It keeps the entry order through LinkedHashMap
 * copies.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.confselect;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.field.ConfSelectBeanItem;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfSelectBeanConf extends AbstractOperatorBeanConf {

    /**
     * Read here only through the fallback in getValue; no method in this class writes to it.
     */
    @Identifier("value")
    private ObjectMapConf<Map<String, ConfSelectBeanItemConf>> value = Holders.objMap(
        new LinkedHashMap<>(),
        String.class,
        ConfSelectBeanItemConf.class);

    /**
     * Receives every setValue call.
     */
    @Identifier("newValue")
    private ObjectMapConf<Map<String, ConfSelectBeanItemConf>> newValue = Holders.objMap(
        new LinkedHashMap<>(),
        String.class,
        ConfSelectBeanItemConf.class,
        true);

    @Override
    public OperatorBean getOperatorBean() {
        ConfSelectBean bean = new ConfSelectBean();
        Map<String, ConfSelectBeanItemConf> map = getValue();
        Map<String, ConfSelectBeanItem> itemMap = new LinkedHashMap<>();
        // Keys carry over unchanged, and the LinkedHashMap keeps the order in which the chosen map
        // yields its entries.
        map.forEach((s, conf) -> itemMap.put(s, conf.toItem()));
        bean.setValue(new LinkedHashMap<>(itemMap));
        return bean;
    }

    /**
     * Falls back to the older "value" map while nothing is stored under "newValue".
     */
    public Map<String, ConfSelectBeanItemConf> getValue() {
        if (newValue.get().isEmpty()) {
            return value.get();
        }
        return newValue.get();
    }

    /**
     * Writing an empty map leaves newValue empty, so getValue returns the value map again; for
     * example, with value holding key a, setValue of an empty map still leaves getValue returning
     * the map with a.
     */
    public void setValue(Map<String, ConfSelectBeanItemConf> value) {
        this.newValue.set(value);
    }
}
