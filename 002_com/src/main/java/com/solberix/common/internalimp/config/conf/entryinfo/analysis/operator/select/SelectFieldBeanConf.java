/*
 * Stores the settings of a select-field operator, which are a list of SelectFieldBeanItemConf
 * items and a map from string keys to lists of path items, and converts them into a
 * SelectFieldBean. The routes map is stored in wrapper form. setRoutersMap turns each list of
 * SelectFieldPathItem into a SelectFieldPathItemListConf by way of
 * SelectFieldConfUtils.parseFieldPath, and getRoutersMap turns each wrapper back into a list with
 * toSelectFieldPathItemList. getOperatorBean fills the shared operator properties, converts every
 * item with toItem and attaches the rebuilt routes map.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator.SelectFieldConfUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.holder.impl.ObjectMapConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SelectFieldBeanConf extends AbstractOperatorBeanConf {
    @Identifier("value")
    private ObjectColConf<Collection<SelectFieldBeanItemConf>> value = Holders.objCollection(new ArrayList<>(), SelectFieldBeanItemConf.class, true);
    @Identifier("routersMap")
    private ObjectMapConf<Map<String, SelectFieldPathItemListConf>> routersMap = Holders.objMap(new HashMap<>(), String.class, SelectFieldPathItemListConf.class, true);

    public void setValue(List<SelectFieldBeanItemConf> value) {
        this.value.set(value);
    }

    public List<SelectFieldBeanItemConf> getValue() {
        return (List<SelectFieldBeanItemConf>) value.get();
    }

    /**
     * Builds a new LinkedHashMap on each call, in the iteration order of the stored map. With
     * nothing stored it returns an empty map, never null.
     */
    public LinkedHashMap<String, List<SelectFieldPathItem>> getRoutersMap() {
        Map<String, SelectFieldPathItemListConf> map = routersMap.get();
        LinkedHashMap<String, List<SelectFieldPathItem>> routersMap = new LinkedHashMap<>();
        if (CollectionUtils.isNotEmptyMap(map)) {
            map.forEach((key, value) -> {
                List list = routersMap.put(key, value.toSelectFieldPathItemList());
            });
        }
        return routersMap;
    }

    /**
     * Replaces the stored map as a whole, so only keys present in the argument remain. When the
     * argument has no entries, an empty map is stored.
     */
    public void setRoutersMap(Map<String, List<SelectFieldPathItem>> routersMap) {
        Map<String, SelectFieldPathItemListConf> map = new HashMap<>();
        if (CollectionUtils.isNotEmptyMap(routersMap)) {
            routersMap.forEach((key, value) -> {
                map.put(key, getListConf(value));
            });
        }
        this.routersMap.set(map);
    }

    /**
     * A null result from parseFieldPath gives an empty wrapper rather than a null value, so each
     * key set through setRoutersMap maps to a non-null wrapper.
     */
    private SelectFieldPathItemListConf getListConf(List<SelectFieldPathItem> value) {
        SelectFieldPathItemListConf listConf = new SelectFieldPathItemListConf();
        List<SelectFieldPathItemConf> selectFieldPathItemConfs = SelectFieldConfUtils.parseFieldPath(value);
        if (null != selectFieldPathItemConfs) {
            for (SelectFieldPathItemConf conf : selectFieldPathItemConfs) {
                listConf.add(conf);
            }
        }
        return listConf;
    }

    @Override
    public OperatorBean getOperatorBean() {
        SelectFieldBean bean = new SelectFieldBean();
        setCommonProperties(bean);
        // Items are added in the stored order; three stored items give a three-element list with
        // each entry produced by that item's toItem.
        List<SelectFieldBeanItem> items = new LinkedList<>();
        for (SelectFieldBeanItemConf conf : getValue()) {
            items.add(conf.toItem());
        }
        bean.setValue(items);
        bean.setRoutersMap(getRoutersMap());
        return bean;
    }
}
