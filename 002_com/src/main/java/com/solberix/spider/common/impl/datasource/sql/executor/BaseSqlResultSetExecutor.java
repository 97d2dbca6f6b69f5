/*
 * Runs one SQL query over JDBC and hands the result set to a subclass, then releases the result
 * set, statement and connection. realCreate gets the connection and character set translator,
 * reads the dialect from the connection, and asks the subclass for the SQL. It then creates the
 * statement, registers a cancel action with the current cancel context if one exists, executes the
 * query, and calls getValueFromResultSet. The three JDBC handles are kept in fields so that close
 * and cancel can reach them outside realCreate.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.base.charset.CharSetTranslator;
import com.solberix.base.concurrent.future.FutureFactory;
import com.solberix.base.concurrent.future.cancel.CancelContextManager;
import com.solberix.base.dialect.DialectClass;
import com.solberix.base.dialect.DirectDialectFactory;
import com.solberix.exception.EngineException;
import com.solberix.exception.SqlEngineException;
import com.solberix.utils.DirectDialectUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.TimerStamp;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class BaseSqlResultSetExecutor<T> {
    private final String executorName;
    private Statement statement = null;
    private ResultSet resultSet;
    private Connection connection = null;

    public BaseSqlResultSetExecutor(String executorName) {
        this.executorName = executorName;
    }

    public T execute() {
        try {
            // The finally block closes whatever was opened even when realCreate throws part way,
            // for example after the connection exists but the translator lookup fails.
            return realCreate();
        } finally {
            close();
        }
    }

    protected T realCreate() {
        // This prefix holds the helper's label and the executor name, and it goes in front of
        // every log line and exception message of this run.
        String logPreInfo = "LogLabel " + SqlExecutorHelper.getLabel() + "[" + executorName + "]\n";
        TimerStamp time = new TimerStamp();
        connection = getConnection(logPreInfo);
        CharSetTranslator charSetTranslator = getCharSetTranslator(logPreInfo);
        // The null checks come after both lookups, so a connection obtained before a missing
        // translator is found is still closed by execute.
        if (null == connection) {
            throw new EngineException(new NullPointerException(logPreInfo + "missing dataSource connection"));
        }
        if (null == charSetTranslator) {
            throw new EngineException(new NullPointerException(logPreInfo + "missing dataSource charSetTranslator"));
        }
        FineLoggerFactory.getLogger().debug("{}connection create: {}ms", logPreInfo, time.calDuration());
        time.record();
        // The dialect read from the live connection drives both SQL generation and statement
        // creation.
        Dialect dialect = DirectDialectFactory.getDialectFromConnection(connection);
        String sql = createQuery(charSetTranslator, dialect);
        FineLoggerFactory.getLogger().debug("{}sql create: {}ms\nsql:\n{}", logPreInfo, time.calDuration(), SqlExecutorHelper.substringSql(sql));
        time.record();
        try {
            statement = createStatement(connection, dialect, sql);
            // The action is registered after the statement exists so a cancel request can reach
            // it; without a current cancel context, no cancel action is registered.
            CancelContextManager.getCurrentContext().ifPresent(cancelContext -> {
                cancelContext.registerCancelAction(() -> {
                    cancel();
                    return true;
                });

            });
            resultSet = dialect.executeQuery(statement, sql, connection);
        } catch (SQLException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new SqlEngineException(logPreInfo + "The SQL : {  " + sql + "  } is wrong,  please check!", e);
        }
        if (null == resultSet) {
            throw new SqlEngineException(logPreInfo + "The SQL : {  " + sql + "  } is wrong,  please check! null result set");
        }
        FineLoggerFactory.getLogger().debug("{}sql execute: {}ms", logPreInfo, time.calDuration());
        time.record();
        return getValueFromResultSet(resultSet, connection, statement, dialect, charSetTranslator, time, logPreInfo, sql);
    }

    protected abstract T getValueFromResultSet(ResultSet resultSet, Connection connection, Statement statement, Dialect dialect, CharSetTranslator charSetTranslator, TimerStamp time, String logPreInfo, String sql);

    protected abstract Connection getConnection(String logPreInfo);

    protected abstract CharSetTranslator getCharSetTranslator(String logPreInfo);

    protected abstract String createQuery(CharSetTranslator charSetTranslator, Dialect dialect);


    private Statement createStatement(final Connection connection, Dialect dialect, String sql) throws SQLException {
        // A driver whose lowercased name contains greenplum gets a plain JDBC statement and
        // bypasses the dialect's statement creation.
        if (StringUtils.isNotEmpty(connection.getMetaData().getDriverName())
                && connection.getMetaData().getDriverName().toLowerCase().contains("greenplum")) {
            return connection.createStatement();
        }
        // MySQL statements run with JDBC escape processing turned off
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.MYSQL)) {
            Statement stmt = dialect.createStatement(connection, sql);
            stmt.setEscapeProcessing(false);
            return stmt;
        } else {
            return dialect.createStatement(connection, sql);
        }
    }


    /**
     * Closes in reverse order of opening: result set, then statement, then connection.
     */
    protected void close() {
        DBUtils.close(resultSet);
        DBUtils.close(statement);
        DBUtils.close(connection);
    }

    protected void cancel() {
        // The statement is cancelled on another thread, so the cancel action returns true without
        // waiting; failures there are only logged as warnings.
        FutureFactory.runAsync(() -> {
            try {
                if (statement != null) {
                    statement.cancel();
                }
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().warn(e, "statement cancel error");
            }
        });
    }

}
