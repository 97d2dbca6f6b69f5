/*
 * Runs one SQL query against the connection named by a database name and turns its result set into
 * a value chosen by the caller through a SqlJDBCHandler. INSTANCE is the single entry point.
 * execute builds a one-off BaseSqlResultSetExecutor subclass whose hooks supply the connection, a
 * no-op charset translator and the handler-decorated SQL, then hands the result set to the
 * handler. A SQLException raised by the handler is carried out of the hook inside a HandlerResult
 * and rethrown afterwards, so it ends up logged and rethrown as SqlEngineException.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.api.result.CustomResultSet;
import com.solberix.api.result.restriction.RestrictionContainer;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.base.charset.EmptyCharSetTranslator;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.exception.SqlEngineException;
import com.solberix.spider.common.impl.datasource.sql.executor.BaseSqlResultSetExecutor;
import com.solberix.spider.common.impl.datasource.sql.executor.SqlJDBCHandler;
import com.solberix.utils.TimerStamp;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public enum SqlJDBCExecuteTemplate {
    INSTANCE;


    public <RESULT> RESULT execute(final String dbName, final String query, final SqlJDBCHandler<RESULT> handler) {
        try {
            // The anonymous subclass captures dbName, query and handler from this call, so a new
            // executor is built for each execution.
            HandlerResult<RESULT> result = new BaseSqlResultSetExecutor<HandlerResult<RESULT>>("SqlJDBCExecuteTemplate") {

                @Override
                protected HandlerResult<RESULT> getValueFromResultSet(ResultSet resultSet, Connection connection, Statement statement, Dialect dialect, CharSetTranslator charSetTranslator, TimerStamp time, String logPreInfo, String sql) {
                    FineLoggerFactory.getLogger().debug("{}sql execute time: {}ms", logPreInfo, time.calDuration());
                    try {
                        // A result set that is not already a CustomResultSet is wrapped with the
                        // dialect and an empty restriction list before the handler sees it.
                        if (!(resultSet instanceof CustomResultSet)) {
                            //包装一层
                            resultSet = CustomResultSet.create(resultSet, dialect, new RestrictionContainer(new ArrayList<>()));
                        }
                        // This override declares no checked exception, so a SQLException from the
                        // handler is caught below and stored in a HandlerResult instead of being
                        // thrown.
                        RESULT handle = handler.handle(dialect, connection, statement, resultSet);
                        return HandlerResult.create(handle);
                    } catch (SQLException e) {
                        //直接抛异常不支持
                        return HandlerResult.exception(e);
                    }
                }

                @Override
                protected Connection getConnection(String logPreInfo) {
                    return new DbNameConnectionCreator(dbName).create();
                }

                @Override
                protected CharSetTranslator getCharSetTranslator(String logPreInfo) {
                    return new EmptyCharSetTranslator();
                }

                @Override
                protected String createQuery(CharSetTranslator charSetTranslator, Dialect dialect) {
                    return handler.decorateSql(dialect, query);
                }
            }.execute();
            // get rethrows any stored handler exception here, where the surrounding catch logs it
            // and converts it to SqlEngineException.
            return result.get();
        } catch (SQLException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new SqlEngineException(e);
        }
    }

    /**
     * Holds either a handler value or the SQLException it raised, and each factory leaves the
     * other field null. get throws whenever an exception is present and otherwise returns the
     * value, which may itself be null.
     */
    private static class HandlerResult<T> {
        private T value;
        private SQLException exception;

        private HandlerResult(T value, SQLException exception) {
            this.value = value;
            this.exception = exception;
        }

        private static <T> HandlerResult<T> create(T value) {
            return new HandlerResult<T>(value, null);
        }

        private static <T> HandlerResult<T> exception(@NotNull SQLException exception) {
            return new HandlerResult<T>(null, exception);
        }

        T get() throws SQLException {
            if (null != exception) {
                throw exception;
            } else {
                return value;
            }
        }
    }
}
