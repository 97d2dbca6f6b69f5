/*
 * Holds three SQL strings, a table name, a connection name, a list of UpdateTimeItem entries and
 * an int update type. Every string starts empty and the list starts as an empty ArrayList, so a
 * fresh bean's getters return no nulls until a setter passes one. equals and hashCode use all
 * seven fields. clone copies the strings and the int directly and passes the list through
 * BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

public class TableUpdateInfoBean implements Bean {
    private String addSql = "";

    private String deleteSql = "";

    private String modifySql = "";

    private String tableName = "";

    private String connectionName = "";

    private List<UpdateTimeItem> timeList = new ArrayList<UpdateTimeItem>();

    /**
     * Defaults to 1 rather than Java's default of 0, so a fresh bean differs in equals from one
     * whose type was set to 0.
     */
    private int updateType = 1;

    public String getAddSql() {
        return addSql;
    }

    public void setAddSql(String addSql) {
        this.addSql = addSql;
    }

    public String getDeleteSql() {
        return deleteSql;
    }

    public void setDeleteSql(String deleteSql) {
        this.deleteSql = deleteSql;
    }

    public String getModifySql() {
        return modifySql;
    }

    public void setModifySql(String modifySql) {
        this.modifySql = modifySql;
    }

    public List<UpdateTimeItem> getTimeList() {
        return timeList;
    }

    /**
     * Keeps the caller's list itself, and getTimeList hands out that same list, so edits made
     * through either reference change this bean.
     */
    public void setTimeList(List<UpdateTimeItem> timeList) {
        this.timeList = timeList;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    @Override
    public boolean equals(Object object) {
        // Checks the int type first, then the five strings, then the time list. Any argument that
        // is not a TableUpdateInfoBean, null included, yields false.
        return object instanceof TableUpdateInfoBean && AssistUtils.equals(updateType, ((TableUpdateInfoBean) object).updateType)
                && AssistUtils.equals(addSql, ((TableUpdateInfoBean) object).addSql)
                && AssistUtils.equals(deleteSql, ((TableUpdateInfoBean) object).deleteSql)
                && AssistUtils.equals(modifySql, ((TableUpdateInfoBean) object).modifySql)
                && AssistUtils.equals(tableName, ((TableUpdateInfoBean) object).tableName)
                && AssistUtils.equals(connectionName, ((TableUpdateInfoBean) object).connectionName)
                && AssistUtils.equals(timeList, ((TableUpdateInfoBean) object).timeList);
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, in a different order. Any field added to one
        // method needs the matching change in the other.
        return AssistUtils.hashCode(addSql, deleteSql, modifySql, tableName, connectionName, timeList, updateType);
    }

    @Override
    public TableUpdateInfoBean clone() {
        TableUpdateInfoBean tmp = new TableUpdateInfoBean();
        tmp.setUpdateType(this.updateType);
        tmp.setAddSql(this.addSql);
        tmp.setDeleteSql(this.deleteSql);
        tmp.setModifySql(this.modifySql);
        tmp.setTableName(this.tableName);
        tmp.setConnectionName(this.connectionName);
        // The list is the only field passed through BeanCloneUtils.cloneBeans. Strings are
        // immutable and the int copies by value, so assigning them directly leaves nothing shared
        // that can change.
        tmp.setTimeList(BeanCloneUtils.cloneBeans(this.timeList));
        return tmp;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
