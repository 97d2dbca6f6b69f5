/*
 * Persists the table side of a join: its name, transfer name, field configs, a type and a fields
 * map, and converts them into a JoinUnionBeanValueTable via toTable. JoinBeanConf holds one of
 * these and calls toTable while building its bean. As in JoinBeanConf, the fields map exists both
 * as an older map holder and as a list of key/value entries, and toTable reads only the entry
 * list.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.join;

import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.FieldsMapConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class JoinBeanValueTableConf extends UniqueKey {
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("transferName")
    private Conf<String> transferName = Holders.simple("");
    /**
     * Field configs in stored order, each turned into a JoinUnionBeanValueTableField by toField.
     */
    @Identifier("fields")
    private ObjectColConf<Collection<JoinBeanValueTableFieldConf>> fields = Holders.objCollection(new ArrayList<JoinBeanValueTableFieldConf>(), JoinBeanValueTableFieldConf.class, true);

    /**
     * Older single-holder map, reached only through getOldSelectFieldMap and setOldSelectFieldMap
     * despite those names; toTable does not read it.
     */
    @Identifier("fieldsMap")
    private MapConf<Map<String, String>> fieldsMap = Holders.map(new HashMap<String, String>(), String.class, String.class);

    // key/value pairs of the fields map, stored as a list of entries
    @Identifier("realFieldsMap")
    private ObjectColConf<Collection<FieldsMapConf>> realFieldsMap = Holders.objCollection(new LinkedList<FieldsMapConf>(), FieldsMapConf.class, true);

    /**
     * Defaults to 1, unlike the other integer holders shown, which default to 0.
     */
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(1);

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return this.name.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    public String getTransferName() {
        return this.transferName.get();
    }

    public void setFields(List<JoinBeanValueTableFieldConf> fields) {
        this.fields.set(fields);
    }

    public List<JoinBeanValueTableFieldConf> getFields() {
        return (List<JoinBeanValueTableFieldConf>) this.fields.get();
    }

    public Map<String, String> getOldSelectFieldMap() {
        return this.fieldsMap.get();
    }

    /**
     * 无序控件类型map
     */
    public void setOldSelectFieldMap(Map<String, String> selectFieldMap) {
        this.fieldsMap.set(selectFieldMap);
    }

    /**
     * Builds a HashMap from the entries; a repeated key keeps its last value and the entry order
     * is lost.
     */
    public Map<String, String> getFieldsMap() {
        Map<String, String> result = new HashMap<String, String>();
        for (FieldsMapConf mapConf : this.realFieldsMap.get()) {
            result.put(mapConf.getFieldKey(), mapConf.getFieldValue());
        }
        return result;
    }

    /**
     * Replaces the entry list with one FieldsMapConf per map entry in iteration order; a null
     * argument throws NullPointerException.
     */
    public void setFieldsMap(Map<String, String> selectFieldMap) {
        List<FieldsMapConf> conf = new LinkedList<FieldsMapConf>();
        for (Map.Entry<String, String> entry : selectFieldMap.entrySet()) {
            FieldsMapConf mapConf = new FieldsMapConf();
            mapConf.setFieldKey(entry.getKey());
            mapConf.setFieldValue(entry.getValue());
            conf.add(mapConf);
        }
        this.realFieldsMap.set(conf);
    }

    public int getType() {
        return this.type.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public JoinUnionBeanValueTable toTable() {
        JoinUnionBeanValueTable table = new JoinUnionBeanValueTable();
        table.setName(getName());
        table.setTransferName(getTransferName());
        table.setFields(getFields().stream().map(JoinBeanValueTableFieldConf::toField).collect(Collectors.toList()));
        // Copied from a HashMap, so the LinkedHashMap keeps hash order rather than the stored
        // entry order.
        table.setFieldsMap(new LinkedHashMap<String, String>(getFieldsMap()));
        table.setType(getType());
        return table;
    }
}
