/*
 * Persists a join operator's settings and builds the runtime JoinBean from them in
 * getOperatorBean. Join basis lists, result column items and the joined table are nested config
 * objects that each convert themselves. The select field map is kept both in an older map holder
 * and as a list of key/value entries. Only the entry list is read when building the bean; the
 * older map is reached only through getOldSelectFieldMap and setOldSelectFieldMap.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.join;

import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.FieldsMapConf;
import com.solberix.direct.persist.conf.utils.StringListConf;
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
    /**
     * Each basis entry is a StringListConf whose index list becomes one element of the bean's
     * basis.
     */
    @Identifier("basis")
    private ObjectColConf<Collection<StringListConf>> basis = Holders.<Collection<StringListConf>, StringListConf>objCollection(new ArrayList<StringListConf>(), StringListConf.class, true);
    /**
     * Result columns of the join, each turned into a JoinNameItem by toItem.
     */
    @Identifier("result")
    private ObjectColConf<Collection<JoinNameItemConf>> result = Holders.<Collection<JoinNameItemConf>, JoinNameItemConf>objCollection(new ArrayList<JoinNameItemConf>(), JoinNameItemConf.class, true);
    /**
     * Joined table settings, defaulting to a new empty JoinBeanValueTableConf.
     */
    @Identifier("table")
    private Conf<JoinBeanValueTableConf> table = Holders.obj(new JoinBeanValueTableConf(), JoinBeanValueTableConf.class);

    /**
     * Map held as a single holder; getOperatorBean never reads it, only the old-map accessors do.
     */
    @Identifier("selectFieldMap")
    private MapConf<Map<String, String>> selectFieldMap = Holders.map(new HashMap<String, String>(), String.class, String.class);

    // key/value pairs of the select field map, stored as a list of entries
    @Identifier("realSelectFieldMap")
    private ObjectColConf<Collection<FieldsMapConf>> realSelectFieldMap = Holders.objCollection(new LinkedList<FieldsMapConf>(), FieldsMapConf.class, true);

    @Identifier("style")
    private Conf<Integer> style = Holders.simple(0);

    public void setBasis(List<StringListConf> basis) {
        this.basis.set(basis);
    }

    public List<StringListConf> getBasis() {
        return (List<StringListConf>) this.basis.get();
    }

    public void setResult(List<JoinNameItemConf> result) {
        this.result.set(result);
    }

    public List<JoinNameItemConf> getResult() {
        return (List<JoinNameItemConf>) this.result.get();
    }

    public void setTable(JoinBeanValueTableConf table) {
        this.table.set(table);
    }

    public JoinBeanValueTableConf getTable() {
        return this.table.get();
    }

    public void setStyle(int style) {
        this.style.set(style);
    }

    public int getStyle() {
        return this.style.get();
    }

    public Map<String, String> getOldSelectFieldMap() {
        return this.selectFieldMap.get();
    }

    /**
     * 无序控件类型map
     */
    public void setOldSelectFieldMap(Map<String, String> selectFieldMap) {
        this.selectFieldMap.set(selectFieldMap);
    }

    /**
     * Rebuilds a HashMap from the stored entries; if two entries share a key the later one wins,
     * and the stored entry order is not kept.
     */
    public Map<String, String> getSelectFieldMap() {
        Map<String, String> result = new HashMap<String, String>();
        for (FieldsMapConf mapConf : this.realSelectFieldMap.get()) {
            result.put(mapConf.getFieldKey(), mapConf.getFieldValue());
        }
        return result;
    }

    /**
     * Replaces the whole entry list with one FieldsMapConf per map entry, in the given map's
     * iteration order; a null map throws NullPointerException at entrySet.
     */
    public void setSelectFieldMap(Map<String, String> selectFieldMap) {
        List<FieldsMapConf> conf = new LinkedList<FieldsMapConf>();
        for (Map.Entry<String, String> entry : selectFieldMap.entrySet()) {
            FieldsMapConf mapConf = new FieldsMapConf();
            mapConf.setFieldKey(entry.getKey());
            mapConf.setFieldValue(entry.getValue());
            conf.add(mapConf);
        }
        this.realSelectFieldMap.set(conf);
    }

    /**
     * Runs the inherited setCommonProperties on the bean first, then fills a JoinBeanValue from
     * the stored basis, result, select fields, style and table.
     */
    @Override
    public OperatorBean getOperatorBean() {
        JoinBean bean = new JoinBean();
        setCommonProperties(bean);
        JoinBeanValue value = new JoinBeanValue();
        value.setBasis(getBasis().stream().map(StringListConf::getIndexList).collect(Collectors.toList()));
        value.setResult(getResult().stream().map(JoinNameItemConf::toItem).collect(Collectors.toList()));
        // The LinkedHashMap copies the HashMap from getSelectFieldMap, so its order is hash order:
        // stored entries b then a may come out as a then b.
        value.setSelectFieldMap(new LinkedHashMap<String, String>(getSelectFieldMap()));
        value.setStyle(getStyle());
        value.setTable(getTable().toTable());
        bean.setValue(value);
        return bean;
    }
}
