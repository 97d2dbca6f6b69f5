/*
 * Turns a ConfTransferBean's keyed item map into a ConfTransferBeanConf. parseToConf sends the
 * bean's map through parseConfSelectValue, which converts each entry's value with parseItem and
 * keeps each key unchanged. OperatorToConfVisitor returns this conf without the common name and
 * comment step.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.type.ConfTransferBeanItem;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.conftransfer.ConfTransferBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.conftransfer.ConfTransferBeanItemConf;
import com.solberix.utils.data.NullUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfTransferConfUtils {
    /**
     * Converts a transfer bean into a conf whose map keeps the same keys.
     */
    public static ConfTransferBeanConf parseToConf(ConfTransferBean bean) {
        // bean must be non-null, since getValue is called on it directly.
        ConfTransferBeanConf conf = new ConfTransferBeanConf();
        conf.setValue(parseConfSelectValue(bean.getValue()));
        return conf;
    }

    /**
     * Input that NullUtils.isNull treats as null yields null. Otherwise a LinkedHashMap keeps the
     * keys in the source map's iteration order.
     */
    private static Map<String, ConfTransferBeanItemConf> parseConfSelectValue(Map<String, ConfTransferBeanItem> value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        // One put per source entry, so the result has the same entry count and keys. For example,
        // a three-key source gives a three-key conf map.
        Map<String, ConfTransferBeanItemConf> confMap = new LinkedHashMap<>();
        for (Map.Entry<String, ConfTransferBeanItem> entry : value.entrySet()) {
            confMap.put(entry.getKey(), parseItem(entry.getValue()));
        }
        return confMap;
    }

    /**
     * A null item becomes a null entry so that its key is kept. Unlike the select item, there is
     * no usable flag to copy.
     */
    private static ConfTransferBeanItemConf parseItem(ConfTransferBeanItem value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        // Each item gets a new conf holding only name, type and itemId.
        ConfTransferBeanItemConf conf = new ConfTransferBeanItemConf();
        conf.setName(value.getName());
        conf.setType(value.getType());
        // The item id is stored as itemId.
        conf.setItemId(value.getId());
        return conf;
    }
}
