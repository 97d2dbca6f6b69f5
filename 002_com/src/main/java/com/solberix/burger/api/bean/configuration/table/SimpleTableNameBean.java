/*
 * Pairs a table name with its transfer name. create builds one in a single call, and equals,
 * hashCode and clone each cover exactly these two strings.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class SimpleTableNameBean implements Bean {

    private String tableName;
    private String transferName;

    /**
     * Static factory equal to constructing the bean and calling both setters; either argument may
     * be null, since the setters only store it.
     */
    public static SimpleTableNameBean create(String tableName, String transferName) {
        SimpleTableNameBean bean = new SimpleTableNameBean();
        bean.setTableName(tableName);
        bean.setTransferName(transferName);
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

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, transferName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleTableNameBean
               && AssistUtils.equals(tableName, ((SimpleTableNameBean) o).tableName)
               && AssistUtils.equals(transferName, ((SimpleTableNameBean) o).transferName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Both values are immutable strings, so copying the references gives a clone that no later
     * setter call on the original can affect.
     */
    @Override
    public SimpleTableNameBean clone() {
        SimpleTableNameBean bean = new SimpleTableNameBean();
        bean.setTableName(tableName);
        bean.setTransferName(transferName);
        return bean;
    }
}
