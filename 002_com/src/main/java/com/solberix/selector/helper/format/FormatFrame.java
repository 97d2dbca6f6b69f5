/*
 * Pairs a table with a string-to-string name map; the constructor stores the given map itself in
 * place of the field's initial empty map.
 */
package com.solberix.selector.helper.format;

import com.solberix.api.criterion.Table;

import java.util.HashMap;
import java.util.Map;

public class FormatFrame {
    private Table table;
    private Map<String, String> nameMap = new HashMap<>();

    public FormatFrame(Table table, Map<String, String> nameMap) {
        this.table = table;
        this.nameMap = nameMap;
    }

    public Table getTable() {
        return table;
    }

    public Map<String, String> getNameMap() {
        return nameMap;
    }
}
