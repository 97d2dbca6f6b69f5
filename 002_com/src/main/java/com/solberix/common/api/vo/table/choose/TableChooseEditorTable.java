/*
 * Leaf of the table-choosing tree: one table with its name, a transfer name, an init time and a
 * comment, built through create and held in a TableChooseEditorPackage list. equals and hashCode
 * cover the same four fields.
 */
package com.solberix.common.api.vo.table.choose;

import com.solberix.common.api.vo.VO;
import com.fr.stable.AssistUtils;

public class TableChooseEditorTable implements VO{
    private String tableName;
    private String transferName;
    private long initTime;
    private String comment;

    /**
     * Fills each field through its setter, so null strings are stored as given.
     */
    public static TableChooseEditorTable create(String tableName, String transferName, long initTime, String comment) {
        TableChooseEditorTable editorTable = new TableChooseEditorTable();
        editorTable.setTableName(tableName);
        editorTable.setTransferName(transferName);
        editorTable.setInitTime(initTime);
        editorTable.setComment(comment);
        return editorTable;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Checks the primitive initTime first, so two tables with different init times are told apart
     * before any string is compared. The field order differs from hashCode, but both use the same
     * four fields, so equal tables still hash alike.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TableChooseEditorTable
                && AssistUtils.equals(initTime, ((TableChooseEditorTable) o).initTime)
                && AssistUtils.equals(tableName, ((TableChooseEditorTable) o).tableName)
                && AssistUtils.equals(transferName, ((TableChooseEditorTable) o).transferName)
                && AssistUtils.equals(comment, ((TableChooseEditorTable) o).comment);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                tableName,
                transferName,
                initTime,
                comment
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
