/*
 * Stores the joined table of a join operator: its name, transferName, a list of field settings, a
 * field map and a type. toTable builds a JoinUnionBeanValueTable, turning each field setting into
 * a field bean through JoinBeanValueTableFieldConf.toField and the field map into a LinkedHashMap
 * copy. As in JoinBeanConf, the field map is stored as FieldsMapConf pairs, while a separate
 * map-typed holder is reached only through the Old accessors.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.join;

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
    @Identifier("fields")
    private ObjectColConf<Collection<JoinBeanValueTableFieldConf>> fields = Holders.objCollection(new ArrayList<>(), JoinBeanValueTableFieldConf.class, true);
    /**
     * Read and written only by getOldSelectFieldMap and setOldSelectFieldMap; toTable does not
     * read it.
     */
    @Identifier("fieldsMap")
    private MapConf<Map<String, String>> fieldsMap = Holders.map(new HashMap<>(), String.class, String.class);
    @Identifier("realFieldsMap")
    private ObjectColConf<Collection<FieldsMapConf>> realFieldsMap = Holders.objCollection(new LinkedList<>(), FieldsMapConf.class, true);
    /**
     * type starts at 1, while the field and item types start at 0.
     */
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(1);

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return name.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    public String getTransferName() {
        return transferName.get();
    }

    public void setFields(List<JoinBeanValueTableFieldConf> fields) {
        this.fields.set(fields);
    }

    /**
     * Casts the held Collection to List; a stored collection that is not a List would throw
     * ClassCastException.
     */
    public List<JoinBeanValueTableFieldConf> getFields() {
        return (List<JoinBeanValueTableFieldConf>) fields.get();
    }

    public Map<String, String> getOldSelectFieldMap() {
        return fieldsMap.get();
    }

    public void setOldSelectFieldMap(Map<String, String> selectFieldMap) {
        this.fieldsMap.set(selectFieldMap);
    }

    /**
     * Builds a new HashMap from the pairs on each call; a repeated key keeps its last value in
     * list order.
     */
    public Map<String, String> getFieldsMap() {
        Map<String, String> result = new HashMap<>();
        for (Object entry : realFieldsMap.get()) {
            FieldsMapConf mapConf = (FieldsMapConf) entry;
            result.put(mapConf.getFieldKey(), mapConf.getFieldValue());
        }
        return result;
    }

    /**
     * Replaces every stored pair with one FieldsMapConf per entry. The map must not be null, since
     * entrySet is called on it directly; an empty map stores an empty list.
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

    public int getType() {
        return type.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public JoinUnionBeanValueTable toTable() {
        JoinUnionBeanValueTable table = new JoinUnionBeanValueTable();
        table.setName(getName());
        table.setTransferName(getTransferName());
        // Field order in the bean follows the stored field list.
        table.setFields(getFields().stream().map(JoinBeanValueTableFieldConf::toField).collect(Collectors.toList()));
        table.setFieldsMap(new LinkedHashMap<>(getFieldsMap()));
        table.setType(getType());
        return table;
    }
}
