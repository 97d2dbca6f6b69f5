/*
 * Describes a table whose rows come from an SQL statement run on a named connection. It reports
 * the SQL table type and sends a visitor to its overload for this class. Equality and hashing add
 * the connection name and the statement to the base table's, so two such tables match only when
 * all three agree.
 */
package com.solberix.common.api.vo.table;

import com.solberix.foundation.constant.BICommonConstants;
import java.util.Objects;

/**
 * A table defined by an SQL statement on a connection.
 */
public class FineSQLBusinessTable extends AbstractFineTable {
    private String connName;
    private String sql;

    public FineSQLBusinessTable() {
    }

    /**
     * The name goes through the base constructor, and the shown name and creator id go through
     * inherited setters.
     */
    public FineSQLBusinessTable(String name, String connName, String sql, String transferName, String createByWithId) {
        super(name);
        this.connName = connName;
        this.sql = sql;
        setTransferName(transferName);
        setCreateByWithId(createByWithId);
    }

    @Override
    public int getType() {
        return BICommonConstants.TABLE.SQL;
    }

    @Override
    public <T> T accept(FineBusinessTableVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    public FineSQLBusinessTable clone() {
        return (FineSQLBusinessTable) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // The connection name and SQL are compared only after the base comparison has passed.
        if (!super.equals(o)) {
            return false;
        }
        FineSQLBusinessTable that = (FineSQLBusinessTable) o;
        return Objects.equals(connName, that.connName) && Objects.equals(sql, that.sql);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal tables get equal hashes.
        return Objects.hash(super.hashCode(), connName, sql);
    }

    public String getConnName() {
        return connName;
    }

    public void setConnName(String connName) {
        this.connName = connName;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }
}
