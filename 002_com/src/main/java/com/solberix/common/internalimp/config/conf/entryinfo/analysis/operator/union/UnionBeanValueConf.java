/*
 * Holds the body of a union operator: basis index lists, result entries, input tables and a
 * field-name map, and turns them into a UnionBeanValue in toValue. The map is stored in two forms.
 * The selectFieldMap key holds a plain map, reached only through getOldSelectFieldMap and
 * setOldSelectFieldMap. realSelectFieldMap holds a list of key/value entries, which
 * getSelectFieldMap and setSelectFieldMap convert to and from a Map. toValue reads only the list
 * form.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union;

import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanResult;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.FieldsMapConf;
import com.solberix.common.internalimp.config.conf.utils.StringListConf;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class UnionBeanValueConf extends UniqueKey {
    @Identifier("basis")
    private ObjectColConf<Collection<StringListConf>> basis = Holders.objCollection(new ArrayList<StringListConf>(), StringListConf.class, true);
    @Identifier("result")
    private ObjectColConf<Collection<UnionBeanResultConf>> result = Holders.objCollection(new ArrayList<UnionBeanResultConf>(), UnionBeanResultConf.class, true);
    @Identifier("selectFieldMap")
    private MapConf<Map<String, String>> selectFieldMap = Holders.map(new HashMap<>(), String.class, String.class);
    /**
     * Entries are kept as a LinkedList of FieldsMapConf pairs in the order setSelectFieldMap
     * walked its argument.
     */
    @Identifier("realSelectFieldMap")
    private ObjectColConf<Collection<FieldsMapConf>> realSelectFieldMap = Holders.objCollection(new LinkedList<FieldsMapConf>(), FieldsMapConf.class, true);
    @Identifier("tables")
    private ObjectColConf<Collection<UnionBeanValueTableConf>> tables = Holders.objCollection(new ArrayList<UnionBeanValueTableConf>(), UnionBeanValueTableConf.class, true);

    public UnionBeanValueConf() {
    }

    public void setBasis(List<StringListConf> basis) {
        this.basis.set(basis);
    }

    public List<StringListConf> getBasis() {
        return (List<StringListConf>) this.basis.get();
    }

    public void setResult(List<UnionBeanResultConf> result) {
        this.result.set(result);
    }

    public List<UnionBeanResultConf> getResult() {
        return (List<UnionBeanResultConf>) this.result.get();
    }

    public void setTables(List<UnionBeanValueTableConf> tables) {
        this.tables.set(tables);
    }

    public List<UnionBeanValueTableConf> getTables() {
        return (List<UnionBeanValueTableConf>) this.tables.get();
    }

    public Map<String, String> getOldSelectFieldMap() {
        return (Map<String, String>) this.selectFieldMap.get();
    }

    public void setOldSelectFieldMap(Map<String, String> selectFieldMap) {
        this.selectFieldMap.set(selectFieldMap);
    }

    /**
     * Builds a new HashMap on each call, so edits to it leave the stored entries unchanged. If two
     * entries share a key, the later one wins: [(a,x),(a,y)] yields {a=y}.
     */
    public Map<String, String> getSelectFieldMap() {
        Map<String, String> result = new HashMap();
        Iterator confIterator = ((Collection) this.realSelectFieldMap.get()).iterator();

        while (confIterator.hasNext()) {
            Object o = confIterator.next();
            FieldsMapConf mapConf = (FieldsMapConf) o;
            result.put(mapConf.getFieldKey(), mapConf.getFieldValue());
        }

        return result;
    }

    /**
     * Replaces every stored entry with one FieldsMapConf per map entry, in the argument's
     * iteration order. An empty map clears the entries, and a null map throws
     * NullPointerException.
     */
    public void setSelectFieldMap(Map<String, String> selectFieldMap) {
        List<FieldsMapConf> conf = new LinkedList();
        Iterator entryIterator = selectFieldMap.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) entryIterator.next();
            FieldsMapConf mapConf = new FieldsMapConf();
            mapConf.setFieldKey(entry.getKey());
            mapConf.setFieldValue(entry.getValue());
            conf.add(mapConf);
        }

        this.realSelectFieldMap.set(conf);
    }

    public UnionBeanValue toValue() {
        UnionBeanValue value = new UnionBeanValue();
        // Each basis entry becomes its index list, and stored order is kept.
        value.setBasis((List) this.getBasis().stream().map(StringListConf::getIndexList).collect(Collectors.toList()));
        List<UnionBeanResultConf> resultConfs = this.getResult();
        // Results are copied only when NullUtils finds the stored list non-null; otherwise the
        // value's result is left as constructed.
        if (!NullUtils.isNull(resultConfs)) {
            List<UnionBeanResult> results = new ArrayList();
            Iterator resultIterator = resultConfs.iterator();

            while (resultIterator.hasNext()) {
                UnionBeanResultConf resultConf = (UnionBeanResultConf) resultIterator.next();
                // Null entries are kept as null rather than dropped, so output positions line up
                // with stored positions.
                if (NullUtils.isNull(resultConf)) {
                    results.add(null);
                } else {
                    results.add(resultConf.toResult());
                }
            }

            value.setResult(results);
        }

        // The LinkedHashMap copy keeps the HashMap's iteration order, not the stored entry order.
        value.setSelectFieldMap(new LinkedHashMap(this.getSelectFieldMap()));
        value.setTables((List) this.getTables().stream().map(UnionBeanValueTableConf::toTable).collect(Collectors.toList()));
        return value;
    }
}
