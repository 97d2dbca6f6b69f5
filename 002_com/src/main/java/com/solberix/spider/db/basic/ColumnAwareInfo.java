/*
 * Derives every column lookup from the single abstract getColumnList. Each default method reads
 * that list again on every call, so an implementation that rebuilds the list each time pays that
 * cost on every lookup. Index-based and name-based lookups agree only while the list stays
 * unchanged between calls.
 */
package com.solberix.spider.db.basic;

import com.solberix.constant.Type;
import com.solberix.spider.db.column.ColumnInfo;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * @Title: ColumnAwareInfo
 * @Description: 该类只管Column, 代表某个具有列信息的类
 */

public interface ColumnAwareInfo {
    List<ColumnInfo> getColumnList();

    default int getColumnCount() {
        return getColumnList().size();
    }

    default String getColumnName(int column) {
        return getColumn(column).getName();
    }

    default Type getColumnType(int column) {
        return getColumn(column).getType();
    }

    /**
     * Returns null rather than throwing when no column has the name. With duplicate names, findAny
     * does not promise which match comes back.
     */
    default ColumnInfo getColumn(String columnName) {
        return getColumnList().stream().filter(columnInfo -> columnInfo.getName().equals(columnName))
                .findAny().orElse(null);
    }

    default ColumnInfo getColumn(int index) {

        return getColumnList().get(index);
    }

    /**
     * Gives -1 when the name is absent: with names [a, b], "c" gives -1 and "b" gives 1.
     */
    default int getColumnIndex(String columnName) {
        List<ColumnInfo> columnList = getColumnList();
        return IntStream.range(0, getColumnCount())
                .filter(index -> columnList.get(index).getName().equals(columnName))
                .findAny()
                .orElse(-1);
    }

    default List<String> getColumnNames() {
        return getColumnList().stream().map(ColumnInfo::getName).collect(Collectors.toList());
    }

    default List<Type> getColumnTypes() {
        return getColumnList().stream().map(ColumnInfo::getType).collect(Collectors.toList());
    }

    default Type[] getColumnTypesArray() {
        return getColumnList().stream().map(ColumnInfo::getType).toArray(Type[]::new);
    }

    default String[] getColumnNamesArray() {
        return getColumnList().stream().map(ColumnInfo::getName).toArray(String[]::new);
    }

    default FieldsSchema schema() {
        return new FieldsSchema(getColumnList());
    }
}
