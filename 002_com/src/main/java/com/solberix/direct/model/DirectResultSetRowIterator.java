/*
 * Copies the typed values of the current row into an Object array, finding each field's column
 * through fieldIndexOfResultSet. The types array comes from the entity's fields in order. If
 * opening fails with SqlEngineException and an origin entity was supplied, it opens again with the
 * origin entity's connection, SQL and fields. Numeric readers turn SQL NULL into Constants.Null
 * placeholders.
 */
package com.solberix.direct.model;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.result.CharSetTranslateResultSet;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.base.dialect.DirectDialectFactory;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.exception.SqlEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.fr.data.core.db.ColumnInformation;
import com.fr.data.core.db.dialect.Dialect;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DirectResultSetRowIterator extends AbstractDirectResultSetRowIterator {

    /**
     * This is null with the one-argument constructor, which disables the fallback in open.
     */
    private AbstractSqlEntity originEntity;

    public DirectResultSetRowIterator(AbstractSqlEntity entity) {
        super(entity);
        this.types = new Type[entity.getFields().size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = entity.getFields().get(i).getType();
        }
    }

    public DirectResultSetRowIterator(AbstractSqlEntity entity, AbstractSqlEntity originEntity) {
        this(entity);
        this.originEntity = originEntity;
    }

    @Override
    public void open() {
        try {
            super.open();
        } catch (SqlEngineException e) {
            // Only SqlEngineException triggers the fallback; other runtime exceptions from open
            // propagate.
            if (originEntity == null) {
                throw e;
            }
            // super.open has already closed its resources before throwing, so the fallback just
            // replaces connection and statement with new ones.
            openWithOriginSql();
        }
    }

    /**
     * Maps columns by the origin entity's fields. A SQLException here closes resources and
     * rethrows as SqlEngineException.
     */
    private void openWithOriginSql() {
        try {
            this.connection = originEntity.createConnection();
            Dialect dialect = DirectDialectFactory.getDialectFromConnection(connection);
            this.statement = dialect.createStatement(connection, originEntity.getSql());
            ResultSet resultSet = dialect.executeQuery(statement, originEntity.getSql(), connection);
            ColumnInformation[] columnInfos = getColumnInformations(dialect, resultSet);
            // types still comes from the main entity, so the origin entity's fields must line up
            // with it by position.
            checkColumnIndex(columnInfos, dialect, originEntity.getFields());
            CharSetTranslator charSetTranslator = originEntity.getCreator().getCharSetTranslator();
            rs = new CharSetTranslateResultSet(resultSet, charSetTranslator);
        } catch (SQLException e) {
            close();
            throw new SqlEngineException(e);
        }
    }

    protected void putBool(Object[] values, int col) throws SQLException {
        // The mapped index is zero-based while JDBC columns start at 1, so field 0 mapped to
        // column 2 reads rs column 3. There is no wasNull check here, so SQL NULL arrives as
        // false.
        values[col] = rs.getBoolean(getColumnIndex(col) + 1);
    }

    protected void putInt(Object[] values, int col) throws SQLException {
        // JDBC getInt returns 0 for SQL NULL, so wasNull must be checked right after the read to
        // tell NULL from a real 0.
        values[col] = rs.getInt(getColumnIndex(col) + 1);
        if (rs.wasNull()) {
            values[col] = Constants.Null.INT;
        }
    }

    protected void putFloat(Object[] values, int col) throws SQLException {
        values[col] = rs.getFloat(getColumnIndex(col) + 1);
        if (rs.wasNull()) {
            values[col] = Constants.Null.FLOAT;
        }
    }

    protected void putLong(Object[] values, int col) throws SQLException {
        values[col] = rs.getLong(getColumnIndex(col) + 1);
        if (rs.wasNull()) {
            values[col] = Constants.Null.LONG;
        }
    }

    protected void putDouble(Object[] values, int col) throws SQLException {
        values[col] = rs.getDouble(getColumnIndex(col) + 1);
        if (rs.wasNull()) {
            values[col] = Constants.Null.DOUBLE;
        }
    }

    protected void putString(Object[] values, int col) throws SQLException {
        // getString, like getDate, getTime and getTimestamp below, returns null for SQL NULL, so
        // these readers need no placeholder.
        values[col] = rs.getString(getColumnIndex(col) + 1);
    }

    protected void putDate(Object[] values, int col) throws SQLException {
        values[col] = rs.getDate(getColumnIndex(col) + 1);
    }

    protected void putTime(Object[] values, int col) throws SQLException {
        values[col] = rs.getTime(getColumnIndex(col) + 1);
    }

    protected void putTimestamp(Object[] values, int col) throws SQLException {
        values[col] = rs.getTimestamp(getColumnIndex(col) + 1);
    }

    /**
     * col must be between 0 and the field count minus one; a larger value throws
     * ArrayIndexOutOfBoundsException.
     */
    private int getColumnIndex(int col) {
        return fieldIndexOfResultSet[col];
    }

}
