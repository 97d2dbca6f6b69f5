/*
 * Ordered list of columns describing a server table, filled by ServerTableUtils and searched by
 * name to turn entity fields into column indexes.
 */
package com.solberix.spider.common.impl.datasource.server.helper;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerPersistentTable {

    private List<ServerPersistentField> fieldList;
    protected String tableName;

    public ServerPersistentTable(String tableName) {
        this.fieldList = new ArrayList();
        this.tableName = tableName;
    }

    /**
     * Appends, so a column's position in the list is the index getFieldColOffset reports for it.
     */
    public void addColumn(ServerPersistentField column) {
        fieldList.add(column);
    }

    /**
     * Returns the backing list itself, not a copy; changes made through it alter this table.
     */
    public List<ServerPersistentField> getFieldList() {
        return fieldList;
    }


    public String getTableName() {
        return tableName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServerPersistentTable &&
                AssistUtils.equals(fieldList, ((ServerPersistentTable) o).fieldList) &&
                AssistUtils.equals(tableName, ((ServerPersistentTable) o).tableName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldList, tableName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
