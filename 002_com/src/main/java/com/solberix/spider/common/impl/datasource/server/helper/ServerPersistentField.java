/*
 * Value object describing one server table column: its name, a java.sql.Types code and the engine
 * Type derived from it, built by ServerTableUtils when it reads a table's schema.
 */
package com.solberix.spider.common.impl.datasource.server.helper;

import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

public class ServerPersistentField {
    /**
     * A java.sql.Types code, either from JDBC column metadata or inferred from a sampled value.
     */
    private int sqlType;
    private Type fieldType;
    private String columnName;

    public ServerPersistentField(String columnName, int sqlType, Type fieldType) {
        this.sqlType = sqlType;
        this.fieldType = fieldType;
        this.columnName = columnName;
    }

    public int getSqlType() {
        return this.sqlType;
    }

    public Type getFieldType() {
        return this.fieldType;
    }

    public String getFieldName() {
        return this.columnName;
    }

    /**
     * Copies through the constructor, so the copy holds the same name, type code and Type.
     */
    public ServerPersistentField clone() {
        return new ServerPersistentField(columnName, sqlType, fieldType);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when name, type code and Type all match.
        return o instanceof ServerPersistentField &&
                AssistUtils.equals(sqlType, ((ServerPersistentField) o).sqlType) &&
                AssistUtils.equals(fieldType, ((ServerPersistentField) o).fieldType) &&
                AssistUtils.equals(columnName, ((ServerPersistentField) o).columnName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(sqlType, fieldType, columnName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
