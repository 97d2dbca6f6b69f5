/*
 * Derives stored-column lookups by position or by name, and lists of column names or types, from
 * the one list that implementers supply through getStoredColumnList.
 */
package com.solberix.spider.db.table.rowindex;

import com.solberix.constant.Type;
import com.solberix.spider.db.column.ColumnInfo;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public interface StoredColumnAwareInfo {

    List<ColumnInfo> getStoredColumnList();

    default int getStoredColumnCount() {
        return getStoredColumnList().size();
    }

    default String getColumnNameByStoredIndex(int storedIndex) {
        return getStoredColumnInfo(storedIndex).getName();
    }

    default ColumnInfo getStoredColumnInfo(String columnName) {
        // A linear scan with exact, case-sensitive equals that returns null when no column
        // matches.
        return getStoredColumnList().stream().filter(columnInfo -> columnInfo.getName().equals(columnName)).findAny().orElse(null);
    }

    default ColumnInfo getStoredColumnInfo(int storedIndex) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size-1, as List.get
        // specifies.
        return getStoredColumnList().get(storedIndex);
    }

    default int getColumnStoredIndex(String columnName) {
        List<ColumnInfo> storedColumnList = getStoredColumnList();
        // Returns -1 when the name is absent, so callers must check the result before using it as
        // an index.
        return IntStream.range(0, getStoredColumnCount()).filter(index -> storedColumnList.get(index).getName().equals(columnName)).findAny().orElse(-1);
    }

    default List<String> getStoredColumnNames() {
        return getStoredColumnList().stream().map(ColumnInfo::getName).collect(Collectors.toList());
    }

    default List<Type> getStoredColumnTypes() {
        return getStoredColumnList().stream().map(ColumnInfo::getType).collect(Collectors.toList());
    }

    default Type getStoredColumnTypeByStoredIndex(int storedIndex) {
        return getStoredColumnInfo(storedIndex).getType();
    }

}
