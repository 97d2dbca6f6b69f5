/*
 * Stores row-index metadata as a HashMap from each row-index column name to its set of detail
 * column names. Lookups go through getDetailColumnNamesOfRowIndexColumn, which returns an unstored
 * empty set for unknown keys. Searches by detail name walk the map in HashMap order and act on the
 * first row index that matches.
 */
package com.solberix.spider.etl.job.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IndexMetaImpl implements IndexMeta {
    private Map<String, Set<String>> indexColumnAndDetailColumnsMap;

    public IndexMetaImpl() {
        this.indexColumnAndDetailColumnsMap = new HashMap<>();
    }

    /**
     * Keeps the given map itself, so changes through this object show in the caller's map and the
     * other way round.
     */
    public IndexMetaImpl(Map<String, Set<String>> indexColumnAndDetailColumnsMap) {
        this.indexColumnAndDetailColumnsMap = indexColumnAndDetailColumnsMap;
    }

    @Override
    public Set<String> getRowIndexColumnNames() {
        return indexColumnAndDetailColumnsMap.keySet();
    }

    @Override
    public Set<String> getDetailColumnNamesOfRowIndexColumn(String rowIndexColumnName) {
        return indexColumnAndDetailColumnsMap.getOrDefault(rowIndexColumnName, new HashSet<>());
    }

    @Override
    public void addRowIndexColumn(String rowIndexColumnName) {
        indexColumnAndDetailColumnsMap.putIfAbsent(rowIndexColumnName, new HashSet<>());
    }

    @Override
    public void removeRowIndexColumn(String rowIndexColumnName) {
        indexColumnAndDetailColumnsMap.remove(rowIndexColumnName);
    }

    @Override
    public void addDetailColumn(String rowIndexColumnName, String detailColumnName) {
        // A null row index is ignored. The set is put back because getOrDefault does not store its
        // default; on an empty map, adding (idx, a) creates {a} and stores idx -> {a}.
        if (rowIndexColumnName != null) {
            Set<String> detailColumns = getDetailColumnNamesOfRowIndexColumn(rowIndexColumnName);
            detailColumns.add(detailColumnName);
            indexColumnAndDetailColumnsMap.put(rowIndexColumnName, detailColumns);
        }
    }

    @Override
    public void removeDetailColumn(String rowIndexColumnName, String detailColumnName) {
        // For an unknown row index this removes from a throwaway empty set and changes nothing.
        Set<String> detailColumns = getDetailColumnNamesOfRowIndexColumn(rowIndexColumnName);
        detailColumns.remove(detailColumnName);
    }

    @Override
    public void removeDetailColumn(String... detailColumnNames) {
        for (String detailName : detailColumnNames) {
            for (Map.Entry<String, Set<String>> rowIndexEntry : indexColumnAndDetailColumnsMap.entrySet()) {
                // Only the first set holding the name, in HashMap order, loses it, so a detail
                // listed under two row indexes stays under the other one.
                if (rowIndexEntry.getValue().remove(detailName)) {
                    break;
                }
            }
        }
    }

    @Override
    public Map<String, Set<String>> getAllRowIndexColumnAndDetailColumnMap() {
        return indexColumnAndDetailColumnsMap;
    }

    @Override
    public IndexMeta merge(IndexMeta indexMeta) {
        // Copies only the outer map and keeps this object's set instances. A row index present in
        // both takes the other's set, so {i:{a}} merged with {i:{b}, j:{c}} gives {i:{b}, j:{c}}.
        Map<String, Set<String>> newIndexMetaMap = new HashMap<>(indexColumnAndDetailColumnsMap);
        Set<String> rowIndexColumnNames = indexMeta.getRowIndexColumnNames();
        rowIndexColumnNames.forEach(rowIndexColumnName -> newIndexMetaMap.put(rowIndexColumnName, indexMeta.getDetailColumnNamesOfRowIndexColumn(rowIndexColumnName)));
        return new IndexMetaImpl(newIndexMetaMap);
    }

    @Override
    public boolean renameDetailColumn(String rowIndexColumnName, String originalDetailColumnName, String newDetailColumnName) {
        Set<String> detailColumns = indexColumnAndDetailColumnsMap.get(rowIndexColumnName);
        if (detailColumns == null) {
            return false;
        } else {
            // Returns true only when the original name was present, and only then is the new name
            // added.
            if (detailColumns.remove(originalDetailColumnName)) {
                detailColumns.add(newDetailColumnName);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean renameDetailColumn(String originalDetailColumnName, String newDetailColumnName) {
        Set<String> rowIndexColumnNames = getRowIndexColumnNames();
        // Stops at the first row index where the rename succeeds.
        for (String rowIndexColumnName : rowIndexColumnNames) {
            if (renameDetailColumn(rowIndexColumnName, originalDetailColumnName, newDetailColumnName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getRowIndexByColumn(String columnName) {
        for (Map.Entry<String, Set<String>> indexAndColumns : indexColumnAndDetailColumnsMap.entrySet()) {
            if (indexAndColumns.getValue().contains(columnName)) {
                return indexAndColumns.getKey();
            }
        }
        return null;
    }
}
