/*
 * Persisted configuration for a field-selection operator. It keeps a list of
 * SelectFieldBeanItemConf and a map from string keys to path lists. The setter for that map
 * converts incoming SelectFieldPathItem lists into SelectFieldPathItemListConf through
 * SelectFieldConfUtils.parseFieldPath. getRoutersMap converts them back. getOperatorBean combines
 * the common operator properties, the converted items and the rebuilt map into a SelectFieldBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.select;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.solberix.utils.CollectionUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.holder.impl.ObjectMapConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SelectFieldBeanConf extends AbstractOperatorBeanConf {
    @Identifier("value")
    private ObjectColConf<Collection<SelectFieldBeanItemConf>> value = Holders.objCollection(new ArrayList(), SelectFieldBeanItemConf.class, true);

    /**
     * Map values are wrapped in SelectFieldPathItemListConf because a map holder needs one object
     * class per value, not a raw list.
     */
    @Identifier("routersMap")
    private ObjectMapConf<Map<String, SelectFieldPathItemListConf>> routersMap = Holders.objMap(new HashMap(), String.class, SelectFieldPathItemListConf.class, true);

    public SelectFieldBeanConf() {
    }

    public void setValue(List<SelectFieldBeanItemConf> value) {
        this.value.set(value);
    }

    public List<SelectFieldBeanItemConf> getValue() {
        return (List<SelectFieldBeanItemConf>) this.value.get();
    }

    /**
     * Builds a new LinkedHashMap on each call. Entries are inserted in the iteration order of the
     * stored map, which starts as a HashMap. When the stored map is empty, the result is an empty
     * map.
     */
    public LinkedHashMap<String, List<SelectFieldPathItem>> getRoutersMap() {
        Map<String, SelectFieldPathItemListConf> map = (Map<String, SelectFieldPathItemListConf>) this.routersMap.get();
        LinkedHashMap<String, List<SelectFieldPathItem>> routersMap = new LinkedHashMap<>();
        if (CollectionUtils.isNotEmptyMap(map)) {
            map.forEach((key, value) -> {
                List list = (List) routersMap.put(key, value.toSelectFieldPathItemList());
            });
        }

        return routersMap;
    }

    /**
     * Replaces the whole stored map. An empty input stores an empty map, so any previous routes
     * are cleared.
     */
    public void setRoutersMap(Map<String, List<SelectFieldPathItem>> routersMap) {
        Map<String, SelectFieldPathItemListConf> map = new HashMap();
        if (CollectionUtils.isNotEmptyMap(routersMap)) {
            routersMap.forEach((key, value) -> map.put(key, this.getListConf(value)));
        }

        this.routersMap.set(map);
    }

    /**
     * Always returns a list conf. When parseFieldPath yields null for a null path, the result is
     * an empty list conf rather than null.
     */
    private SelectFieldPathItemListConf getListConf(List<SelectFieldPathItem> value) {
        SelectFieldPathItemListConf listConf = new SelectFieldPathItemListConf();
        List<SelectFieldPathItemConf> selectFieldPathItemConfs = SelectFieldConfUtils.parseFieldPath(value);
        if (selectFieldPathItemConfs != null) {
            Iterator iterator = selectFieldPathItemConfs.iterator();

            while (iterator.hasNext()) {
                SelectFieldPathItemConf conf = (SelectFieldPathItemConf) iterator.next();
                listConf.add(conf);
            }
        }

        return listConf;
    }

    @Override
    public OperatorBean getOperatorBean() {
        SelectFieldBean bean = new SelectFieldBean();
        this.setCommonProperties(bean);
        // Items are converted one by one in stored order, so the bean's list matches the order of
        // the stored configurations.
        List<SelectFieldBeanItem> items = new LinkedList();
        Iterator iterator = this.getValue().iterator();

        while (iterator.hasNext()) {
            SelectFieldBeanItemConf conf = (SelectFieldBeanItemConf) iterator.next();
            items.add(conf.toItem());
        }

        bean.setValue(items);
        // Gets a freshly rebuilt map, so the bean does not share the stored
        // SelectFieldPathItemListConf values.
        bean.setRoutersMap(this.getRoutersMap());
        return bean;
    }
}
