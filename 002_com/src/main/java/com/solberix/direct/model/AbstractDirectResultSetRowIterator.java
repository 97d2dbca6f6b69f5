/*
 * Row iterator base over a JDBC query described by an AbstractSqlEntity. open creates the
 * connection, takes the dialect from it and runs the entity's SQL. It then maps each entity field
 * to its column position through the column metadata and wraps the result set with the creator's
 * charset translator. hasNext advances that cursor, and subclasses read the current row through rs
 * and fieldIndexOfResultSet, so open must run first. close releases the result set, statement and
 * connection; cancel stops the statement from another thread.
 */
package com.solberix.direct.model;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.result.CharSetTranslateResultSet;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.base.dialect.DialectClass;
import com.solberix.base.dialect.DirectDialectFactory;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.exception.SqlEngineException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.datamodel.AbstractDataRowIterator;
import com.solberix.utils.DirectDialectUtils;
import com.fr.data.core.db.ColumnInformation;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.base.DialectKeyConstants;
import com.fr.data.core.db.dialect.base.key.bifetchcolumninfo.DialectBIFetchColumnInfoParameter;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public abstract class AbstractDirectResultSetRowIterator extends AbstractDataRowIterator {
    protected ResultSet rs;
    private AbstractSqlEntity entity;
    protected Statement statement;
    protected Connection connection;
    /**
     * Entry i is the zero-based result-set column of entity field i; checkColumnIndex fills it.
     */
    protected int[] fieldIndexOfResultSet;

    public AbstractDirectResultSetRowIterator(AbstractSqlEntity entity) {
        this.entity = entity;
    }

    @Override
    public void open() {
        try {
            this.connection = entity.createConnection();
            String sql = entity.getSql();
            Dialect dialect = DirectDialectFactory.getDialectFromConnection(connection);
            this.statement = dialect.createStatement(connection, sql);
            ResultSet resultSet = dialect.executeQuery(statement, sql, connection);
            ColumnInformation[] columnInfos = getColumnInformations(dialect, resultSet);
            checkColumnIndex(columnInfos, dialect, entity.getFields());
            CharSetTranslator charSetTranslator = entity.getCreator().getCharSetTranslator();
            // Wrapping comes after the column mapping, so a mapping failure skips it.
            rs = new CharSetTranslateResultSet(resultSet, charSetTranslator);
        } catch (SQLException e) {
            close();
            throw new SqlEngineException(e);
        } catch (RuntimeException e) {
            close();
            throw e;
        }
    }

    /**
     * 根据dialect、resultset以及连接获取字段信息。
     */
    protected ColumnInformation[] getColumnInformations(Dialect dialect, ResultSet resultSet) throws SQLException {
        // The entity's creator must be a DbNameConnectionCreator, or this cast throws
        // ClassCastException.
        DbNameConnectionCreator dbNameConnectionCreator = (DbNameConnectionCreator) entity.getCreator();
        String oriCharsetName = dbNameConnectionCreator.getOriCharsetName();
        String newCharsetName = dbNameConnectionCreator.getNewCharsetName();
        return (ColumnInformation[]) dialect.execute(DialectKeyConstants.DIALECT_BI_FETCH_COLUMN_INFO_KEY,
                new DialectBIFetchColumnInfoParameter(connection, resultSet, oriCharsetName, newCharsetName, false));
    }

    /**
     * Informix field names are lowercased before lookup, while metadata names are used as
     * returned. Example: fields [b, a] against columns [a, b] give offsets {a=0, b=1} and indexes
     * [1, 0].
     */
    protected void checkColumnIndex(ColumnInformation[] columnInfos, Dialect dialect, List<Field> fieldList) {
        List<String> fieldNames;

        if (DirectDialectUtils.equalsClass(dialect, DialectClass.INFORMIX)) {
            fieldNames = fieldList.stream().map(f -> f.getName().toLowerCase()).collect(Collectors.toList());
        } else {
            fieldNames = fieldList.stream().map(Field::getName).collect(Collectors.toList());
        }

        int columnLength = columnInfos.length;

        List<String> metaNames = new ArrayList<>();
        for (int i = 0; i < columnLength; i++) {
            metaNames.add(columnInfos[i].getColumnName());
        }

        // Duplicate column names make toMap throw IllegalStateException.
        Map<String, Integer> offset = IntStream.range(0, metaNames.size()).boxed().collect(Collectors.toMap(metaNames::get, Function.identity()));

        // A field name absent from the columns yields null from the map, and unboxing it throws
        // NullPointerException; open then closes its resources and rethrows.
        fieldIndexOfResultSet = fieldNames.stream().mapToInt(offset::get).toArray();
    }


    @Override
    public boolean hasNext() {
        try {
            // Each call moves the cursor forward, so calling it twice without reading skips a row.
            return rs.next();
        } catch (SQLException e) {
            throw new SqlEngineException(e);
        }
    }


    /**
     * Never returns normally; it always throws SqlEngineException wrapping e.
     */
    protected Object[] getExceptionValues(Exception e) {
        throw new SqlEngineException(e);
    }



    @Override
    public void close() {
        //如果发生异常依然要关闭
        DBUtils.close(rs);
        // Resources are released in reverse order of creation: result set, then statement, then
        // connection.
        DBUtils.close(statement);
        DBUtils.close(connection);

    }

    @Override
    public void cancel() {
        // The cancel runs as an async task, so this method returns without waiting for it.
        FutureFactory.runAsync(() -> {
            try {
                // statement is still null if cancel comes before open has created it, and then
                // nothing happens.
                if(statement != null) {
                    statement.cancel();
                }
            } catch(Throwable e) {
                // statement被close的话会出异常, 这里是要stop掉,被close也可以当作cancel完成
                FineLoggerFactory.getLogger().warn(e, "statement cancel error");
            }
        });

    }
}
