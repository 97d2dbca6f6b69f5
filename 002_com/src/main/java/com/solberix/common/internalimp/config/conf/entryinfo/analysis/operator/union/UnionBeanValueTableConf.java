/*
 * Stores one input table of a union, with a name, a transfer name, an integer type, its field
 * entries and a field-name map, and converts it into a JoinUnionBeanValueTable in toTable. As in
 * UnionBeanValueConf, the map exists twice. The fieldsMap key holds a plain map, reached through
 * getOldSelectFieldMap and setOldSelectFieldMap. realFieldsMap holds a list of key/value pairs,
 * which getFieldsMap and setFieldsMap convert to and from a Map and which toTable uses.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union;

import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.FieldsMapConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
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

public class UnionBeanValueTableConf extends UniqueKey {
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("transferName")
    private Conf<String> transferName = Holders.simple("");
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);
    @Identifier("fields")
    private ObjectColConf<Collection<UnionBeanTableFieldConf>> fields = Holders.objCollection(new ArrayList<UnionBeanTableFieldConf>(), UnionBeanTableFieldConf.class, true);
    @Identifier("fieldsMap")
    private MapConf<Map<String, String>> fieldsMap = Holders.map(new HashMap<String, String>(), String.class, String.class);
    @Identifier("realFieldsMap")
    private ObjectColConf<Collection<FieldsMapConf>> realFieldsMap = Holders.objCollection(new LinkedList<FieldsMapConf>(), FieldsMapConf.class, true);

    public UnionBeanValueTableConf() {
    }

    public String getName() {
        return (String) this.name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getTransferName() {
        return (String) this.transferName.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    /**
     * Returns the boxed Integer rather than an int, so the held object is passed on as is.
     */
    public Integer getType() {
        return (Integer) this.type.get();
    }

    public void setType(Integer type) {
        this.type.set(type);
    }

    public List<UnionBeanTableFieldConf> getFields() {
        // The raw cast to List matches the ArrayList given as the holder's default.
        return (List) this.fields.get();
    }

    public void setFields(List<UnionBeanTableFieldConf> fields) {
        this.fields.set(fields);
    }

    public Map<String, String> getOldSelectFieldMap() {
        // Named after a select-field map, but it reads the fieldsMap key.
        return (Map) this.fieldsMap.get();
    }

    public void setOldSelectFieldMap(Map<String, String> selectFieldMap) {
        this.fieldsMap.set(selectFieldMap);
    }

    /**
     * Builds a new HashMap from the stored pairs, and a repeated key keeps its last value:
     * [(k,1),(k,2)] gives {k=2}.
     */
    public Map<String, String> getFieldsMap() {
        Map<String, String> result = new HashMap();
        Iterator confIterator = ((Collection) this.realFieldsMap.get()).iterator();

        while (confIterator.hasNext()) {
            Object o = confIterator.next();
            FieldsMapConf mapConf = (FieldsMapConf) o;
            result.put(mapConf.getFieldKey(), mapConf.getFieldValue());
        }

        return result;
    }

    /**
     * Discards all existing pairs and stores one FieldsMapConf per entry of the argument, in its
     * iteration order. A null map throws NullPointerException.
     */
    public void setFieldsMap(Map<String, String> selectFieldMap) {
        List<FieldsMapConf> conf = new LinkedList();
        Iterator entryIterator = selectFieldMap.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) entryIterator.next();
            FieldsMapConf mapConf = new FieldsMapConf();
            mapConf.setFieldKey(entry.getKey());
            mapConf.setFieldValue(entry.getValue());
            conf.add(mapConf);
        }

        this.realFieldsMap.set(conf);
    }

    public JoinUnionBeanValueTable toTable() {
        JoinUnionBeanValueTable table = new JoinUnionBeanValueTable();
        table.setName(this.getName());
        table.setTransferName(this.getTransferName());
        table.setType(this.getType());
        // Each stored field becomes a new JoinUnionBeanValueTableField, and stored order is kept.
        table.setFields((List) this.getFields().stream().map(UnionBeanTableFieldConf::toField).collect(Collectors.toList()));
        // The LinkedHashMap copy takes the HashMap's order, not the order in which the pairs were
        // stored.
        table.setFieldsMap(new LinkedHashMap(this.getFieldsMap()));
        return table;
    }
}
