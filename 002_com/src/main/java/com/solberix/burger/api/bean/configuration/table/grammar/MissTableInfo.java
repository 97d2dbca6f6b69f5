/*
 * Records one table that a check flagged, by name, and whether it was red-marked or not. The two
 * factories differ only in that flag, so the same table name can yield two unequal records;
 * equals, hashCode and clone all cover both fields.
 */
package com.solberix.burger.api.bean.configuration.table.grammar;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class MissTableInfo implements Bean {
    private String tableName;
    private boolean tableRedMark;

    public static MissTableInfo createRedMark(String tableName) {
        MissTableInfo missTableInfo = new MissTableInfo();
        missTableInfo.setTableName(tableName);
        missTableInfo.setTableRedMark(true);
        return missTableInfo;
    }

    /**
     * The explicit false matches the field default, so this differs from createRedMark only in the
     * flag value.
     */
    public static MissTableInfo createMiss(String tableName) {
        MissTableInfo missTableInfo = new MissTableInfo();
        missTableInfo.setTableName(tableName);
        missTableInfo.setTableRedMark(false);
        return missTableInfo;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isTableRedMark() {
        return tableRedMark;
    }

    public void setTableRedMark(boolean tableRedMark) {
        this.tableRedMark = tableRedMark;
    }

    @Override
    public boolean equals(Object o) {
        // A red-marked and an unmarked record for the same table name are not equal, since both
        // fields are compared.
        return o instanceof MissTableInfo
                && AssistUtils.equals(tableName, ((MissTableInfo) o).tableName)
                && AssistUtils.equals(tableRedMark, ((MissTableInfo) o).tableRedMark);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, tableRedMark);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public MissTableInfo clone() {
        // Both fields are a String and a boolean, so the copy shares no mutable state with the
        // source.
        MissTableInfo clone = new MissTableInfo();
        clone.setTableName(this.tableName);
        clone.setTableRedMark(this.tableRedMark);
        return clone;
    }
}
