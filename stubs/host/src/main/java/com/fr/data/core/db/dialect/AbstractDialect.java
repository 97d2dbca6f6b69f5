// Stand-in for the host platform: the dialect behaviour common to all databases, over plain JDBC.
package com.fr.data.core.db.dialect;

import com.fr.data.core.db.ColumnInformation;
import com.fr.data.core.db.dialect.base.DialectKeyConstants;
import com.fr.data.core.db.dialect.base.key.bifetchcolumninfo.DialectBIFetchColumnInfoParameter;
import com.fr.data.core.db.dialect.base.key.fieldtype.DialectFieldSqlTypeParameter;
import com.fr.data.core.db.field.FieldMessage;
import com.fr.data.core.db.handler.SQLTypeHandlerFactory;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDialect implements Dialect {

    @Override
    public Statement createStatement(Connection connection, String sql) throws SQLException {
        return connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    @Override
    public ResultSet executeQuery(Statement statement, String sql, Connection connection) throws SQLException {
        return statement.executeQuery(sql);
    }

    @Override
    public boolean supportsLimitOffset(String sql) {
        return false;
    }

    @Override
    public Object execute(String key, Object parameter) {
        if (DialectKeyConstants.DIALECT_BI_FETCH_COLUMN_INFO_KEY.equals(key)) {
            return fetchColumnInformation((DialectBIFetchColumnInfoParameter) parameter);
        }
        if (DialectKeyConstants.DIALECT_FIELD_SQL_TYPE_KEY.equals(key)) {
            return getFieldSqlType((DialectFieldSqlTypeParameter) parameter);
        }
        throw new IllegalArgumentException("unknown dialect key " + key);
    }

    /**
     * Column name, type, size and scale of each column of the result set. Names are re-decoded when the
     * parameter names two different charsets; for a translated (wrapped) query, a table qualifier is dropped.
     */
    protected ColumnInformation[] fetchColumnInformation(DialectBIFetchColumnInfoParameter parameter) {
        try {
            ResultSetMetaData meta = parameter.getResultSet().getMetaData();
            int count = meta.getColumnCount();
            ColumnInformation[] columns = new ColumnInformation[count];
            for (int i = 1; i <= count; i++) {
                String name = meta.getColumnLabel(i);
                if (name == null || name.isEmpty()) {
                    name = meta.getColumnName(i);
                }
                if (parameter.isTranslated() && name.lastIndexOf('.') >= 0) {
                    name = name.substring(name.lastIndexOf('.') + 1);
                }
                name = recode(name, parameter.getOriCharsetName(), parameter.getNewCharsetName());
                columns[i - 1] = new ColumnInformation(name, meta.getColumnType(i), meta.getPrecision(i), meta.getScale(i));
            }
            return columns;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static String recode(String name, String oriCharset, String newCharset) {
        if (name == null || oriCharset == null || newCharset == null || oriCharset.isEmpty() || newCharset.isEmpty()
                || oriCharset.equalsIgnoreCase(newCharset)) {
            return name;
        }
        try {
            return new String(name.getBytes(oriCharset), newCharset);
        } catch (UnsupportedEncodingException e) {
            return name;
        }
    }

    /**
     * The java.sql.Types type a column is read as. NUMERIC / DECIMAL columns without fraction become INTEGER or
     * BIGINT by their size; with a fraction they become DECIMAL when high precision is wanted, else DOUBLE.
     */
    protected int getFieldSqlType(DialectFieldSqlTypeParameter parameter) {
        int type = parameter.getColumnType();
        if (!parameter.isConvertNumeric() || (type != Types.NUMERIC && type != Types.DECIMAL)) {
            return type;
        }
        int size = parameter.getColumnSize();
        if (parameter.getScale() == 0 && size > 0) {
            if (size <= 9) {
                return Types.INTEGER;
            }
            if (size <= 18) {
                return Types.BIGINT;
            }
        }
        return parameter.isUseHighPrecisionType() ? Types.DECIMAL : Types.DOUBLE;
    }

    @Override
    public SQLTypeHandlerFactory buildSQLTypeHandlerFactory() {
        return new SQLTypeHandlerFactory();
    }

    @Override
    public String getTableCommentName(Connection connection, String tableName, String schema, String catalog) {
        ResultSet rs = null;
        try {
            rs = connection.getMetaData().getTables(catalog, schema, tableName, null);
            return rs.next() ? rs.getString("REMARKS") : null;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            close(rs);
        }
    }

    @Override
    public List<FieldMessage> getTableFieldsMessage(Connection connection, String tableName, String schema, String catalog) {
        List<FieldMessage> result = new ArrayList<FieldMessage>();
        ResultSet rs = null;
        try {
            DatabaseMetaData meta = connection.getMetaData();
            rs = meta.getColumns(catalog, schema, tableName, null);
            while (rs.next()) {
                result.add(new FieldMessage(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"), rs.getString("REMARKS")));
            }
            return result;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } finally {
            close(rs);
        }
    }

    private static void close(ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException ignore) {
                // nothing left to do
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getName();
    }
}
