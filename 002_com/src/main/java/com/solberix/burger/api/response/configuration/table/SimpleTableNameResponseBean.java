/*
 * Pairs a table name with a second name meant for display. It is built by create or by the
 * setters. Both fields take part in equals, hashCode and clone, so two beans for the same table
 * with different display names are unequal.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * A table name and its display name.
 */
public class SimpleTableNameResponseBean implements Bean {
    private String tableName;
    /**
     * Independent of tableName. Nothing here derives one name from the other or checks that they
     * differ, and either may be null.
     */
    private String transferName;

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

    /**
     * tableName comes first and transferName second. For example, create("t_sales", "Sales") gives
     * getTableName() "t_sales" and getTransferName() "Sales". Both parameters are String, so a
     * swapped call compiles without complaint.
     */
    public static SimpleTableNameResponseBean create(String tableName, String transferName) {
        SimpleTableNameResponseBean bean = new SimpleTableNameResponseBean();
        bean.setTableName(tableName);
        bean.setTransferName(transferName);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleTableNameResponseBean
                && AssistUtils.equals(tableName, ((SimpleTableNameResponseBean) o).tableName)
                && AssistUtils.equals(transferName, ((SimpleTableNameResponseBean) o).transferName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, transferName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SimpleTableNameResponseBean clone() {
        // Both fields are immutable strings, so copying the references yields a clone that shares
        // nothing mutable.
        SimpleTableNameResponseBean bean = new SimpleTableNameResponseBean();
        bean.setTableName(tableName);
        bean.setTransferName(transferName);
        return bean;
    }
}
