/*
 * Holds the dependency graph between tables by name in both directions, so a caller can look up
 * either the tables a table is built from or the tables built from it without inverting one map.
 */
package com.solberix.common.api.vo.table;

import com.solberix.common.api.vo.VO;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Which tables each table is built from (fathers) and which are built from it (sons), by table name.
 */
public class TableNameDependenceInfo implements VO {
    /**
     * Key is a table name; value is the names of the tables it is built from.
     */
    private Map<String, Set<String>> tableFatherNamesMap = new HashMap<>();
    /**
     * Key is a table name; value is the names of the tables built from it.
     */
    private Map<String, Set<String>> tableSonNamesMap = new HashMap<>();

    public TableNameDependenceInfo() {
    }

    /**
     * Stores the given maps themselves, so later changes to them show through here.
     */
    public TableNameDependenceInfo(Map<String, Set<String>> tableFatherNamesMap, Map<String, Set<String>> tableSonNamesMap) {
        this.tableFatherNamesMap = tableFatherNamesMap;
        this.tableSonNamesMap = tableSonNamesMap;
    }

    public Map<String, Set<String>> getTableFatherNamesMap() {
        return tableFatherNamesMap;
    }

    public void setTableFatherNamesMap(Map<String, Set<String>> tableFatherNamesMap) {
        this.tableFatherNamesMap = tableFatherNamesMap;
    }

    public Map<String, Set<String>> getTableSonNamesMap() {
        return tableSonNamesMap;
    }

    public void setTableSonNamesMap(Map<String, Set<String>> tableSonNamesMap) {
        this.tableSonNamesMap = tableSonNamesMap;
    }
}
