/*
 * Serializable record of the tables one user's session has locked, keyed by table name; equality
 * covers both the map and the user name, and clone copies every entry.
 */
package com.solberix.burger.impl.service.status;

import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class TableSessionStatus implements Serializable {
    private ConcurrentHashMap<String, TableStatus> sessionMap = new ConcurrentHashMap<>();
    private String userName;

    public TableSessionStatus(String userName) {
        this.userName = userName;
    }

    public ConcurrentHashMap<String, TableStatus> getSessionMap() {
        // Returns a copy, so changes made through the returned map never reach this session.
        return new ConcurrentHashMap<>(sessionMap);
    }

    public String getUserName() {
        return userName;
    }

    public void addTableStatus(TableStatus status) {
        // Null statuses are ignored; a second status for the same table name replaces the first.
        if (null != status) {
            sessionMap.put(status.getTableName(), status);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableSessionStatus &&
                AssistUtils.equals(sessionMap, ((TableSessionStatus) o).sessionMap) &&
                AssistUtils.equals(userName, ((TableSessionStatus) o).userName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(sessionMap, userName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableSessionStatus clone() {
        // Deep copy: every table status is cloned, so the clone shares no TableStatus with this
        // object.
        TableSessionStatus clone = new TableSessionStatus(userName);
        for (String key : sessionMap.keySet()) {
            TableStatus value = sessionMap.get(key);
            if (null != value) {
                clone.addTableStatus(value.clone());
            }
        }
        return clone;
    }
}
