/*
 * Describes a single table entry by table name, transfer name, a long time value and a comment,
 * with no nested beans. Every field is a String or a long, so create and clone simply copy values.
 * TableChooseEditorPackageBean.create relies on this clone to detach table entries from objects
 * the caller holds.
 */
package com.solberix.burger.api.response.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

public class TableChooseEditorTableBean implements Bean {

    private String tableName;
    private String transferName;
    private long initTime;
    /**
     * JsonInclude.Include.ALWAYS makes Jackson write the comment property even when it is null,
     * overriding any broader inclusion rule that would drop null values. The JSON therefore always
     * has a comment key.
     */
    @JsonInclude(JsonInclude.Include.ALWAYS)
    private String comment;

    public static TableChooseEditorTableBean create(String tableName, String transferName, long initTime, String comment) {
        TableChooseEditorTableBean bean = new TableChooseEditorTableBean();
        bean.setTableName(tableName);
        bean.setTransferName(transferName);
        bean.setInitTime(initTime);
        bean.setComment(comment);
        return bean;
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

    @Override
    public boolean equals(Object o) {
        // Compares all four fields, the same set hashCode uses, so equal tables hash alike.
        return o instanceof TableChooseEditorTableBean
                && AssistUtils.equals(initTime, ((TableChooseEditorTableBean) o).initTime)
                && AssistUtils.equals(tableName, ((TableChooseEditorTableBean) o).tableName)
                && AssistUtils.equals(transferName, ((TableChooseEditorTableBean) o).transferName)
                && AssistUtils.equals(comment, ((TableChooseEditorTableBean) o).comment);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, transferName, initTime, comment);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableChooseEditorTableBean clone() {
        // Copying the fields is enough for an independent copy, because no field holds a mutable
        // object.
        TableChooseEditorTableBean bean = new TableChooseEditorTableBean();
        bean.setTableName(tableName);
        bean.setTransferName(transferName);
        bean.setInitTime(initTime);
        bean.setComment(comment);
        return bean;
    }
}
