/*
 * Describes one table taking part in a union, with name, transfer name, type, fields and a field
 * map, and converts all of them into a JoinUnionBeanValueTable in toTable. As in
 * UnionBeanValueConf, the field map is kept twice: an older map under "fieldsMap", reached only
 * through the OldSelectFieldMap accessors, and a list of FieldsMapConf pairs under
 * "realFieldsMap", used by getFieldsMap, setFieldsMap and toTable.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.union;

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

public class UnionBeanValueTableConf extends UniqueKey {

    @Identifier("name")
    private Conf<String> name = Holders.simple("");

    @Identifier("transferName")
    private Conf<String> transferName = Holders.simple("");

    /**
     * Exposed as Integer rather than int; it defaults to 0 and is passed to the target as that
     * boxed value.
     */
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);

    @Identifier("fields")
    private ObjectColConf<Collection<UnionBeanTableFieldConf>> fields = Holders.objCollection(new ArrayList<>(), UnionBeanTableFieldConf.class, true);

    @Identifier("fieldsMap")
    private MapConf<Map<String, String>> fieldsMap = Holders.map(new HashMap<>(), String.class, String.class);

    @Identifier("realFieldsMap")
    private ObjectColConf<Collection<FieldsMapConf>> realFieldsMap = Holders.objCollection(new LinkedList<>(), FieldsMapConf.class, true);

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getTransferName() {
        return transferName.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    public Integer getType() {
        return type.get();
    }

    public void setType(Integer type) {
        this.type.set(type);
    }

    public List<UnionBeanTableFieldConf> getFields() {
        return (List<UnionBeanTableFieldConf>) fields.get();
    }

    public void setFields(List<UnionBeanTableFieldConf> fields) {
        this.fields.set(fields);
    }

    /**
     * These two accessors read and write the older "fieldsMap" holder, which toTable does not use.
     */
    public Map<String, String> getOldSelectFieldMap() {
        return this.fieldsMap.get();
    }

    public void setOldSelectFieldMap(Map<String, String> selectFieldMap) {
        this.fieldsMap.set(selectFieldMap);
    }

    /**
     * Builds a fresh HashMap from the stored pairs on each call; for a repeated key the later pair
     * wins, e.g. (id1,a) then (id1,b) gives {id1=b}.
     */
    public Map<String, String> getFieldsMap() {
        Map<String, String> result = new HashMap<>();
        for (Object o : realFieldsMap.get()) {
            FieldsMapConf conf = (FieldsMapConf) o;
            result.put(conf.getFieldKey(), conf.getFieldValue());
        }
        return result;
    }

    /**
     * Replaces the stored pair list with one pair per entry in the argument's iteration order; an
     * empty map leaves an empty list.
     */
    public void setFieldsMap(Map<String, String> selectFieldMap) {
        List<FieldsMapConf> conf = new LinkedList<>();
        for (Map.Entry<String, String> entry : selectFieldMap.entrySet()) {
            FieldsMapConf mapConf = new FieldsMapConf();
            mapConf.setFieldKey(entry.getKey());
            mapConf.setFieldValue(entry.getValue());
            conf.add(mapConf);
        }
        realFieldsMap.set(conf);
    }

    public JoinUnionBeanValueTable toTable() {
        JoinUnionBeanValueTable joinUnionBeanValueTable = new JoinUnionBeanValueTable();
        joinUnionBeanValueTable.setName(getName());
        joinUnionBeanValueTable.setTransferName(getTransferName());
        joinUnionBeanValueTable.setType(getType());
        // Each field is converted with toField, keeping the order of the fields list.
        joinUnionBeanValueTable.setFields(getFields().stream().map(UnionBeanTableFieldConf::toField).collect(Collectors.toList()));
        // The copy follows the HashMap iteration order of getFieldsMap, not the stored pair order.
        joinUnionBeanValueTable.setFieldsMap(new LinkedHashMap<>(getFieldsMap()));
        return joinUnionBeanValueTable;
    }
}
