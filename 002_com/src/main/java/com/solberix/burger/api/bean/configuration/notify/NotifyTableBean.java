/*
 * Holds a table's name alongside the name shown for it, as a value object whose equality, hash and
 * copy all cover exactly those two strings. Instances come either from the static create method or
 * from the no-argument constructor plus setters.
 */
package com.solberix.burger.api.bean.configuration.notify;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class NotifyTableBean implements Bean {

    private String tableName;
    private String tableShowName;

    /**
     * Builds a bean in one call, giving the same state that clone would give for a bean holding
     * these two values.
     */
    public static NotifyTableBean create(String tableName, String tableShowName) {
        NotifyTableBean clone = new NotifyTableBean();
        clone.setTableName(tableName);
        clone.setTableShowName(tableShowName);
        return clone;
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

    @Override
    public boolean equals(Object o) {
        return o instanceof NotifyTableBean &&
                AssistUtils.equals(tableName, ((NotifyTableBean) o).tableName) &&
                AssistUtils.equals(tableShowName, ((NotifyTableBean) o).tableShowName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, tableShowName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Strings are immutable, so copying the two references gives a copy that cannot be changed
     * through this bean.
     */
    @Override
    public NotifyTableBean clone() {
        NotifyTableBean clone = new NotifyTableBean();
        clone.setTableName(tableName);
        clone.setTableShowName(tableShowName);
        return clone;
    }
}
