/*
 * Identifies one table touched by a configuration operation by id, name and shown name. The create
 * factory fills in a shown name even when the table has none, so readers can always show
 * something.
 */
package com.solberix.common.api.vo.table;

import com.solberix.common.api.vo.VO;

/**
 * A table changed by a configuration operation: its id, its name and its shown name.
 */
public class TableChangeDTO implements VO {
    /**
     * The same value is also returned as the entry id.
     */
    private String tableId;
    private String tableName;
    private String tableShowName;

    public TableChangeDTO() {
    }

    public TableChangeDTO(String tableId, String tableName, String tableShowName) {
        this.tableId = tableId;
        this.tableName = tableName;
        this.tableShowName = tableShowName;
    }

    /**
     * The shown name falls back to the name when the table has none.
     */
    public static TableChangeDTO create(String tableId, String tableName, String transferName) {
        // Both null and empty count as missing: create("t1", "sales", "") gives shown name
        // "sales", while create("t1", "sales", "Sales") keeps "Sales".
        return new TableChangeDTO(tableId, tableName, transferName == null || transferName.isEmpty() ? tableName : transferName);
    }

    /**
     * The id of the table's entry, the same as the table id.
     */
    public String getEntryId() {
        return tableId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableShowName() {
        return tableShowName;
    }

    public void setTableShowName(String tableShowName) {
        this.tableShowName = tableShowName;
    }
}
