/*
 * Stores the settings of a join operator and turns them into a JoinBean. Basis index lists, result
 * column items, the joined table and style each sit in their own holder. The selected-field map is
 * kept as a list of key/value FieldsMapConf pairs, and a separate map-typed holder is reached only
 * through the Old accessors. getOperatorBean fills the shared operator properties through the
 * superclass, then converts each part via StringListConf.getIndexList, JoinNameItemConf.toItem and
 * JoinBeanValueTableConf.toTable.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.join;

import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.FieldsMapConf;
import com.solberix.common.internalimp.config.conf.utils.StringListConf;
import com.solberix.utils.CollectionUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class JoinBeanConf extends AbstractOperatorBeanConf {
    @Identifier("basis")
    private ObjectColConf<Collection<StringListConf>> basis = Holders.objCollection(new ArrayList<>(), StringListConf.class, true);
    @Identifier("result")
    private ObjectColConf<Collection<JoinNameItemConf>> result = Holders.objCollection(new ArrayList<>(), JoinNameItemConf.class, true);
    /**
     * Starts as a new JoinBeanValueTableConf, so getOperatorBean can call toTable with no prior
     * setTable.
     */
    @Identifier("table")
    private Conf<JoinBeanValueTableConf> table = Holders.obj(new JoinBeanValueTableConf(), JoinBeanValueTableConf.class);
    /**
     * Read and written only by the Old accessors; getOperatorBean never reads this holder.
     */
    @Identifier("selectFieldMap")
    private MapConf<Map<String, String>> selectFieldMap = Holders.map(new HashMap<>(), String.class, String.class);
    /**
     * Backing store for getSelectFieldMap and setSelectFieldMap, one FieldsMapConf per key/value
     * pair.
     */
    @Identifier("realSelectFieldMap")
    private ObjectColConf<Collection<FieldsMapConf>> realSelectFieldMap = Holders.objCollection(new LinkedList<>(), FieldsMapConf.class, true);
    @Identifier("style")
    private Conf<Integer> style = Holders.simple(0);

    public void setBasis(List<StringListConf> basis) {
        this.basis.set(basis);
    }

    @SuppressWarnings("unchecked")
    public List<StringListConf> getBasis() {
        return (List<StringListConf>) basis.get();
    }

    public void setResult(List<JoinNameItemConf> result) {
        this.result.set(result);
    }

    @SuppressWarnings("unchecked")
    public List<JoinNameItemConf> getResult() {
        return (List<JoinNameItemConf>) result.get();
    }

    public void setTable(JoinBeanValueTableConf table) {
        this.table.set(table);
    }

    public JoinBeanValueTableConf getTable() {
        return table.get();
    }

    public void setStyle(int style) {
        this.style.set(style);
    }

    public int getStyle() {
        return style.get();
    }

    public Map<String, String> getOldSelectFieldMap() {
        return selectFieldMap.get();
    }

    public void setOldSelectFieldMap(Map<String, String> selectFieldMap) {
        this.selectFieldMap.set(selectFieldMap);
    }

    /**
     * Rebuilds a map from the stored pairs on every call; if two pairs share a key, the later one
     * in list order wins. Changes to the returned map do not reach the stored pairs.
     */
    public Map<String, String> getSelectFieldMap() {
        Map<String, String> result = new HashMap<>();
        for (Object entry : realSelectFieldMap.get()) {
            FieldsMapConf mapConf = (FieldsMapConf) entry;
            result.put(mapConf.getFieldKey(), mapConf.getFieldValue());
        }
        return result;
    }

    /**
     * Replaces all stored pairs. When CollectionUtils.isNotEmptyMap rejects the map, an empty list
     * is stored, which clears earlier pairs. For {"a":"x","b":"y"}, two FieldsMapConf entries are
     * stored in the map's iteration order.
     */
    public void setSelectFieldMap(Map<String, String> selectFieldMap) {
        List<FieldsMapConf> conf = new LinkedList<>();
        if (CollectionUtils.isNotEmptyMap(selectFieldMap)) {
            for (Map.Entry<String, String> entry : selectFieldMap.entrySet()) {
                FieldsMapConf mapConf = new FieldsMapConf();
                mapConf.setFieldKey(entry.getKey());
                mapConf.setFieldValue(entry.getValue());
                conf.add(mapConf);
            }
        }
        realSelectFieldMap.set(conf);
    }

    @Override
    public OperatorBean getOperatorBean() {
        JoinBean bean = new JoinBean();
        // Shared operator fields are filled before the join-specific value is attached.
        setCommonProperties(bean);
        JoinBeanValue value = new JoinBeanValue();
        value.setBasis(getBasis().stream().map(StringListConf::getIndexList).collect(Collectors.toList()));
        value.setResult(getResult().stream().map(JoinNameItemConf::toItem).collect(Collectors.toList()));
        // Copied into a LinkedHashMap, which keeps whatever order the HashMap from
        // getSelectFieldMap iterated in.
        value.setSelectFieldMap(new LinkedHashMap<>(getSelectFieldMap()));
        value.setStyle(getStyle());
        value.setTable(getTable().toTable());
        bean.setValue(value);
        return bean;
    }
}
