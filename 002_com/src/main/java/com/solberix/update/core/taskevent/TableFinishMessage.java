/*
 * Carries the outcome of loading one analysis table, a table name plus a success flag, as the
 * payload that a listener turns into a map and broadcasts when the load finishes.
 */
package com.solberix.update.core.taskevent;

import com.fr.stable.AssistUtils;

/**
 * 分析表加载完成广播内容
 */
public class TableFinishMessage {

    private String tableName;

    private boolean isSuccess;

    public TableFinishMessage(String tableName, boolean isSuccess) {
        this.tableName = tableName;
        this.isSuccess = isSuccess;

    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public boolean equals(Object obj) {
        // Two messages are equal only when the other object is a TableFinishMessage and both its
        // table name and its success flag match.
        return (obj instanceof TableFinishMessage) && AssistUtils.equals(this.tableName, ((TableFinishMessage) obj).tableName) && AssistUtils.equals(this.isSuccess, ((TableFinishMessage) obj).isSuccess);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.isSuccess, this.isSuccess);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
