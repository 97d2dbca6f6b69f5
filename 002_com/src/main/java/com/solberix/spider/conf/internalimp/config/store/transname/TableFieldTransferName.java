/*
 * Wraps a string-to-string map, with put, get and containsKey passing straight through to it.
 */
package com.solberix.spider.conf.internalimp.config.store.transname;

import java.util.HashMap;
import java.util.Map;

public class TableFieldTransferName {

    /**
     * Starts as an empty HashMap, so an instance built with the default constructor is usable at
     * once. get returns null for an unknown key.
     */
    private Map<String, String> fieldTransferNameMap = new HashMap<>();

    public TableFieldTransferName() {
    }

    /**
     * The given map is stored as is, not copied, so the caller's later changes show here. A null
     * map makes put, get and containsKey throw. The setter behaves the same way.
     */
    public TableFieldTransferName(Map<String, String> fieldTransferNameMap) {
        this.fieldTransferNameMap = fieldTransferNameMap;
    }

    /**
     * Returns the live map, not a copy, so changes made through it show in this object.
     */
    public Map<String, String> getFieldTransferNameMap() {
        return fieldTransferNameMap;
    }

    public void setFieldTransferNameMap(Map<String, String> fieldTransferNameMap) {
        this.fieldTransferNameMap = fieldTransferNameMap;
    }

    public void put(String key, String value) {
        fieldTransferNameMap.put(key, value);
    }

    public String get(String key) {
        return fieldTransferNameMap.get(key);
    }

    public boolean containsKey(String key) {
        return fieldTransferNameMap.containsKey(key);
    }
}
