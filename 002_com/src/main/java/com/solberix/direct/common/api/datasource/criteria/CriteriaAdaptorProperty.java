/*
 * Carries the tables and fields, keyed by entry ID, that criteria adaptors consult. Getters hand
 * out copies, but setters and the two-map factory keep the caller's maps by reference, so
 * `addTable` can write into them.
 */
package com.solberix.direct.common.api.datasource.criteria;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

import java.util.HashMap;
import java.util.Map;

public class CriteriaAdaptorProperty {
    //表集合
    private Map<String, EntryInfo> tables = new HashMap<>();
    //字段集合
    private Map<String, FieldInfo> fields = new HashMap<>();

    /**
     * The copy means edits to the returned map never reach this property; use `addTable` or a
     * setter instead.
     */
    public Map<String, EntryInfo> getTables() {
        return new HashMap<>(tables);
    }

    /**
     * The map is stored as given, so later `addTable` calls also change the caller's map.
     */
    public CriteriaAdaptorProperty setTables(Map<String, EntryInfo> tables) {
        this.tables = tables;
        return this;
    }

    public Map<String, FieldInfo> getFields() {
        return new HashMap<>(fields);
    }

    public CriteriaAdaptorProperty setFields(Map<String, FieldInfo> fields) {
        this.fields = fields;
        return this;
    }

    private CriteriaAdaptorProperty() {

    }

    private CriteriaAdaptorProperty(Map<String, EntryInfo> tables, Map<String, FieldInfo> fields) {
        this.tables = tables;
        this.fields = fields;
    }

    public static CriteriaAdaptorProperty create() {
        return new CriteriaAdaptorProperty();
    }

    public static CriteriaAdaptorProperty create(Map<String, EntryInfo> tables, Map<String, FieldInfo> fields) {
        return new CriteriaAdaptorProperty(tables, fields);
    }

    /**
     * The field is keyed by the entry's ID, not its own ID, so each table holds one field and a
     * repeated entry ID replaces both values.
     */
    public CriteriaAdaptorProperty addTable(EntryInfo entryInfo,FieldInfo fieldInfo) {
        tables.put(entryInfo.getId(), entryInfo);
        fields.put(entryInfo.getId(), fieldInfo);
        return this;
    }

}
