/*
 * Adds a connection name and a source table name to the shared table state, and extends equality
 * and hashing with them.
 */
package com.solberix.common.api.vo.table;

import com.solberix.foundation.constant.BICommonConstants;
import java.util.Objects;

/**
 * A table read from a database connection.
 */
public class FineDBBusinessTable extends AbstractFineTable {
    private String connectionName;
    private String tableName;

    public FineDBBusinessTable() {
    }

    /**
     * Id and name both take the first argument; the transfer name goes through the setter because
     * the base keeps that field private.
     */
    public FineDBBusinessTable(String name, String connectionName, String tableName, String transferName) {
        super(name);
        this.connectionName = connectionName;
        this.tableName = tableName;
        setTransferName(transferName);
    }

    @Override
    public int getType() {
        return BICommonConstants.TABLE.DATABASE;
    }

    @Override
    public <T> T accept(FineBusinessTableVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    public FineDBBusinessTable clone() {
        // Strings cannot change, so the two added fields are shared by reference without a copy.
        return (FineDBBusinessTable) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        FineDBBusinessTable that = (FineDBBusinessTable) o;
        // Reached only when the classes match, so the cast holds. Two tables with the same
        // connection and table name still differ if any base field differs.
        return Objects.equals(connectionName, that.connectionName) && Objects.equals(tableName, that.tableName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), connectionName, tableName);
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
