/*
 * Holds the tables and fields that criteria adaptors read while rewriting a criteria. Both maps
 * are keyed by the same entry id, so a table and its field can be looked up together. Instances
 * come only from the static create methods, and setters and addTable return this so calls can be
 * chained.
 */
package com.solberix.common.api.datasource.criteria;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

import java.util.HashMap;
import java.util.Map;

public class CriteriaAdaptorProperty {
    /**
     * Both this map and fields are filled by addTable under entryInfo.getId(), so a key found here
     * finds its field in the other map.
     */
    private Map<String,EntryInfo> tables=new HashMap<>();//key是表id
    private Map<String,FieldInfo> fields=new HashMap<>();//key是表id

    public Map<String, EntryInfo> getTables() {
        // Returns a fresh HashMap each call, so changes made by a caller do not reach this
        // object's map.
        return new HashMap<>(tables);
    }

    public CriteriaAdaptorProperty setTables(Map<String, EntryInfo> tables) {
        // Stores the caller's map itself, not a copy, so later changes to it show up here and in
        // later addTable calls.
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

    private CriteriaAdaptorProperty(){

    }
    private CriteriaAdaptorProperty(Map<String, EntryInfo> tables, Map<String, FieldInfo> fields) {
        this.tables = tables;
        this.fields = fields;

    }
    public static CriteriaAdaptorProperty create(){
        return new CriteriaAdaptorProperty();
    }

    public static CriteriaAdaptorProperty create(Map<String,EntryInfo> tables,Map<String,FieldInfo> fields){
        return new CriteriaAdaptorProperty(tables,fields);
    }
    public CriteriaAdaptorProperty addTable(EntryInfo entryInfo,FieldInfo fieldInfo){
        // A second call with the same entry id replaces both the table and the field stored for
        // that id.
        this.tables.put(entryInfo.getId(),entryInfo);
        this.fields.put(entryInfo.getId(),fieldInfo);
        return this;
    }
}
