/*
 * Answers a BaseCriteria with a StreamDataModel. When the criteria has no projections, the work
 * goes to StreamFakeDataModelSqlExecutor. Otherwise ResultSetStreamExecutor translates the
 * criteria to SQL through SqlTranslatorManager and lets its base class run the query. It then
 * wraps the still-open ResultSet in ResultSetStreamDataModel without reading any rows. The model
 * keeps the executor, so the caller must call close on the model to release the executor's
 * resources. Rows are consumed forward with next(), and the row arguments of the getters are
 * ignored. Zero-based column indexes are shifted to JDBC's one-based ones, and SQL NULL in numeric
 * columns becomes a Constants.Null sentinel.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.exception.SqlEngineException;
import com.solberix.spider.common.impl.datasource.stream.StreamFakeDataModelSqlExecutor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.TimerStamp;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.SqlTranslatorManager;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;

public class StreamDataModelSqlExecutor implements Executor<BaseCriteria, StreamDataModel> {
    @Override
    public StreamDataModel execute(BaseCriteria criteria) {
        // A null or empty projection list takes the non-database path.
        if (CollectionUtils.isEmpty(criteria.getProjections())) {
            return new StreamFakeDataModelSqlExecutor().execute(criteria);
        }
        return createDataBaseStreamDataModel(criteria);
    }

    private StreamDataModel createDataBaseStreamDataModel(BaseCriteria criteria) {
        return new ResultSetStreamExecutor("StreamDataModelSqlExecutor", criteria).execute();
    }

    public static class ResultSetStreamExecutor extends BaseSqlBaseCriteriaResultSetExecutor<StreamDataModel> {
        private final BaseCriteria criteria;

        public ResultSetStreamExecutor(String executorName, BaseCriteria criteria) {
            super(executorName, criteria);
            this.criteria = criteria;
        }

        @Override
        public StreamDataModel execute() {
            try {
                // On success the executor stays open, because the returned model now owns it. It
                // is closed only on failure, and the original error is rethrown unchanged.
                return realCreate();
            } catch (Throwable e) {
                super.close();
                throw e;
            }
        }

        @Override
        protected StreamDataModel getValueFromResultSet(ResultSet resultSet, Connection connection, Statement preparedStatement, Dialect dialect, CharSetTranslator translator, TimerStamp timer, String logTag, String query) {
            // Types follow projection order. getObject indexes this array with the same zero-based
            // column as the result set, so projections and SQL columns are expected to line up.
            Type[] types = criteria.getProjections().stream().map(Projection::getType).toArray(Type[]::new);
            return new ResultSetStreamDataModel(this, resultSet, types);
        }

        @Override
        protected String createQuery(CharSetTranslator translator, Dialect dialect) {
            return SqlTranslatorManager.INSTANCE.getTranslator().translate(criteria, dialect);
        }

        /**
         * This public wrapper lets the data model, which holds only the executor, call the base
         * class's close.
         */
        public void closeExecutor() {
            super.close();
        }
    }

    public static class ResultSetStreamDataModel implements StreamDataModel {
        private final ResultSetStreamExecutor executor;
        private final ResultSet resultSet;
        private final Type[] types;

        public ResultSetStreamDataModel(ResultSetStreamExecutor executor, ResultSet resultSet, Type[] types) {
            this.executor = executor;
            this.resultSet = resultSet;
            this.types = types;
        }

        @Override
        public void close() {
            // Closing goes through the executor rather than the result set itself. A model built
            // with a null executor closes nothing.
            if (null != executor) {
                executor.closeExecutor();
            }
        }

        @Override
        public boolean next() {
            try {
                // A null result set reads as an empty stream. Each true return moves the cursor,
                // and every getter reads from the row it lands on.
                return null != resultSet && resultSet.next();
            } catch (SQLException e) {
                throw new SqlEngineException(e);
            }
        }

        @Override
        public int getColumnSize() {
            try {
                // A null result set gives 0 columns. Otherwise the count comes from the live JDBC
                // metadata.
                return null == resultSet ? 0 : resultSet.getMetaData().getColumnCount();
            } catch (SQLException e) {
                throw new RuntimeEngineException("failed to get column size", e);
            }
        }

        @Override
        public int getRowSize() {
            // A forward-only stream does not count its rows here, so the size is always reported
            // as 0.
            return 0;
        }

        @Override
        public int compareValue(int col, int row1, int row2) {
            return 0;
        }

        @Override
        public boolean getBoolean(int row, int col) {
            try {
                // The row argument is ignored, and col + 1 converts to JDBC's one-based index. For
                // example, col 0 reads JDBC column 1 of the current row.
                boolean result = resultSet.getBoolean(col + 1);
                // SQL NULL becomes false, so a null and a real false cannot be told apart here.
                return resultSet.wasNull() ? false : result;
            } catch (Exception e) {
                throw handleException(e, col);
            }
        }

        @Override
        public int getInt(int row, int col) {
            try {
                int result = resultSet.getInt(col + 1);
                // wasNull must be checked right after getInt. It lets a NULL column return the
                // sentinel instead of the 0 that JDBC substitutes.
                return resultSet.wasNull() ? Constants.Null.INT : result;
            } catch (Exception e) {
                throw handleException(e, col);
            }
        }

        @Override
        public long getLong(int row, int col) {
            try {
                long result = resultSet.getLong(col + 1);
                return resultSet.wasNull() ? Constants.Null.LONG : result;
            } catch (Exception e) {
                throw handleException(e, col);
            }
        }

        @Override
        public float getFloat(int row, int col) {
            try {
                float result = resultSet.getFloat(col + 1);
                return resultSet.wasNull() ? Constants.Null.FLOAT : result;
            } catch (Exception e) {
                throw handleException(e, col);
            }
        }

        @Override
        public double getDouble(int row, int col) {
            try {
                double result = resultSet.getDouble(col + 1);
                return resultSet.wasNull() ? Constants.Null.DOUBLE : result;
            } catch (Exception e) {
                throw handleException(e, col);
            }
        }

        @Override
        public String getString(int row, int col) {
            try {
                // Object-valued getters pass JDBC's null straight through, with no sentinel.
                return resultSet.getString(col + 1);
            } catch (Exception e) {
                throw handleException(e, col);
            }
        }

        @Override
        public Date getDate(int row, int col) {
            try {
                return resultSet.getDate(col + 1);
            } catch (SQLException e) {
                throw handleException(e, col);
            }
        }

        @Override
        public Time getTime(int row, int col) {
            try {
                return resultSet.getTime(col + 1);
            } catch (Exception e) {
                throw handleException(e, col);
            }
        }

        @Override
        public Timestamp getTimestamp(int row, int col) {
            try {
                return resultSet.getTimestamp(col + 1);
            } catch (Exception e) {
                throw handleException(e, col);
            }
        }

        @Override
        public Object getObject(int row, int col) {
            try {
                // The projection type, not the JDBC column type, picks the accessor. For example,
                // an Int projection over a NULL value gives Constants.Null.OBJECT, while a String
                // projection over NULL gives plain null.
                switch (types[col]) {
                    case Date:
                        return resultSet.getDate(col + 1);
                    case Time:
                        return resultSet.getTime(col + 1);
                    case Timestamp:
                        return resultSet.getTimestamp(col + 1);
                    case Int:
                        int in = resultSet.getInt(col + 1);
                        return resultSet.wasNull() ? Constants.Null.OBJECT : in;
                    case Long:
                        long l = resultSet.getLong(col + 1);
                        return resultSet.wasNull() ? Constants.Null.OBJECT : l;
                    case Float:
                        float f = resultSet.getFloat(col + 1);
                        return resultSet.wasNull() ? Constants.Null.OBJECT : f;
                    case Double:
                        double d = resultSet.getDouble(col + 1);
                        return resultSet.wasNull() ? Constants.Null.OBJECT : d;
                    case String:
                        return resultSet.getString(col + 1);
                    case Bool:
                        boolean b = resultSet.getBoolean(col + 1);
                        return resultSet.wasNull() ? Constants.Null.OBJECT : b;
                    default:
                        // Types not listed above fall back to the driver's own object mapping.
                        return resultSet.getObject(col + 1);
                }
            } catch (SQLException e) {
                throw handleException(e, col);
            }
        }

        private RuntimeException handleException(Exception e, int col) {
            // The message reports the zero-based engine column, which is one less than the JDBC
            // index that was read.
            return new RuntimeEngineException("fail to get column in resultset datamodel, column index:" + col, e);
        }
    }
}
