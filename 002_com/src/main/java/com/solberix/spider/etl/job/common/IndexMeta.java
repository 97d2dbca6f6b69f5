/*
 * Maps each row-index column to the set of detail columns under it. Supports adding, removing and
 * renaming entries, merging two maps, and finding which row index holds a given column.
 */
package com.solberix.spider.etl.job.common;

import java.util.Map;
import java.util.Set;

public interface IndexMeta {
    Set<String> getRowIndexColumnNames();

    Set<String> getDetailColumnNamesOfRowIndexColumn(String rowIndexColumnName);

    void addRowIndexColumn(String rowIndexColumnName);

    void removeRowIndexColumn(String rowIndexColumnName);

    void addDetailColumn(String rowIndexColumnName, String detailColumnName);

    void removeDetailColumn(String rowIndexColumnName, String detailColumnName);

    void removeDetailColumn(String... detailColumnName);

    Map<String, Set<String>> getAllRowIndexColumnAndDetailColumnMap();

    IndexMeta merge(IndexMeta indexMeta);

    boolean renameDetailColumn(String rowIndexColumnName, String originalDetailColumnName, String newDetailColumnName);

    boolean renameDetailColumn(String originalDetailColumnName, String detailColumnName);

    String getRowIndexByColumn(String columnName);
}
