/*
 * Describes a table's columns as two parallel lists, names and types, matched by index. The
 * Builder appends each name together with its type, so both lists keep the same length.
 */
package com.solberix.spider.client;

import com.solberix.constant.Type;

import java.util.ArrayList;
import java.util.List;

public class TableTypeInfo {
    private List<String> columnNames;
    private List<Type> columnTypes;

    /**
     * Keeps the given lists without checking that their lengths match.
     */
    public TableTypeInfo(List<String> columnNames, List<Type> columnTypes) {
        this.columnNames = columnNames;
        this.columnTypes = columnTypes;
    }

    public static class Builder {
        private List<String> columnNames = new ArrayList<>();
        private List<Type> columnTypes = new ArrayList<>();

        public Builder appendColumn(String columnName, Type columnType) {
            this.columnNames.add(columnName);
            this.columnTypes.add(columnType);
            return this;
        }

        public TableTypeInfo build() {
            // Hands over the builder's own lists, so columns appended after build also show up in
            // the built object.
            return new TableTypeInfo(columnNames, columnTypes);
        }
    }

    public List<String> getColumnNames() {
        return columnNames;
    }

    public List<Type> getColumnTypes() {
        return columnTypes;
    }
}
