/*
 * Turns a ConfSelectBean's keyed item map into a ConfSelectBeanConf. parseToConf passes the bean's
 * map to parseConfSelectValue, which walks the entries and converts each value with parseItem,
 * keeping each key unchanged. The visitor returns the result as is, so the map is the only
 * property this conversion sets.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.field.ConfSelectBeanItem;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.confselect.ConfSelectBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.confselect.ConfSelectBeanItemConf;
import com.solberix.utils.data.NullUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfSelectConfUtils {
    /**
     * Converts a select bean into a conf whose map keeps the same keys.
     */
    public static ConfSelectBeanConf parseToConf(ConfSelectBean bean) {
        // bean must be non-null because its value is read without a check.
        ConfSelectBeanConf conf = new ConfSelectBeanConf();
        conf.setValue(parseConfSelectValue(bean.getValue()));
        return conf;
    }

    /**
     * Input that NullUtils.isNull treats as null yields null. Otherwise a LinkedHashMap keeps the
     * keys in the order the source map iterates them.
     */
    private static Map<String, ConfSelectBeanItemConf> parseConfSelectValue(Map<String, ConfSelectBeanItem> value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        // Every source key is put exactly once, so the conf map has as many entries as the source.
        // For example, keys a and b give a two-entry map with keys a and b.
        Map<String, ConfSelectBeanItemConf> confMap = new LinkedHashMap<>();
        for (Map.Entry<String, ConfSelectBeanItem> entry : value.entrySet()) {
            confMap.put(entry.getKey(), parseItem(entry.getValue()));
        }
        return confMap;
    }

    /**
     * A null item becomes a null map entry, so its key is still present in the result.
     */
    private static ConfSelectBeanItemConf parseItem(ConfSelectBeanItem value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        // A fresh conf is built for each item, so no conf object is shared between keys.
        ConfSelectBeanItemConf conf = new ConfSelectBeanItemConf();
        conf.setName(value.getName());
        conf.setType(value.getType());
        conf.setUsable(value.isUsable());
        // The item id is stored as itemId.
        conf.setItemId(value.getId());
        return conf;
    }
}
