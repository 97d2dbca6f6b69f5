/*
 * Describes a table to add by a connection name and a database table name. It reports type 1, so
 * when JSON is read through TableAddInfoBeanResolver it is rebuilt as this class.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class DBTableAddInfoBean implements TableAddInfoBean {
    private String connectionName;
    private String dbTableName;

    @Override
    public int getType() {
        // Must match the case in TableAddInfoBeanResolver.getClassByType; for any other value the
        // resolver finds no class for this bean.
        return 1;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getDbTableName() {
        return dbTableName;
    }

    public void setDbTableName(String dbTableName) {
        this.dbTableName = dbTableName;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof DBTableAddInfoBean &&
                AssistUtils.equals(this.connectionName, ((DBTableAddInfoBean) o).connectionName) &&
                AssistUtils.equals(this.dbTableName, ((DBTableAddInfoBean) o).dbTableName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(connectionName, dbTableName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public Bean clone() {
        // Strings are immutable, so the clone shares them with this bean.
        DBTableAddInfoBean clone = new DBTableAddInfoBean();
        clone.setConnectionName(connectionName);
        clone.setDbTableName(dbTableName);
        return clone;
    }
}
