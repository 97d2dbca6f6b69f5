/*
 * Describes a type-1 table bean identified by a table name and a connection name, on top of the
 * memorize flag and the shared business-table fields. clone, equals and hashCode go through the
 * parent logic first and then add these two strings.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.fr.stable.AssistUtils;

public class DBTableBean extends AbstractBasicBusinessTableBean {

    private String tableName;

    private String connectionName;

    @Override
    public DBTableBean clone() {
        // cloneValueTo copies the shared fields and the memorize flag, and the two name strings
        // are set afterwards.
        DBTableBean bean = new DBTableBean();
        this.cloneValueTo(bean);
        bean.setTableName(tableName);
        bean.setConnectionName(connectionName);
        return bean;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    @Override
    public int getType() {
        return 1;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public <T> T accept(BusinessTableBeanVisitor<T> visitor) throws Exception {
        // DBPreviewTableBean inherits this method, so visitors reach previews through
        // visit(DBTableBean) too.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DBTableBean &&
                super.equals(obj) &&
                AssistUtils.equals(tableName, ((DBTableBean) obj).tableName) &&
                AssistUtils.equals(connectionName, ((DBTableBean) obj).connectionName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), tableName, connectionName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
