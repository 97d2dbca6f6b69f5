/*
 * Runs a criteria's raw SQL text and loads the entire result set into columnar data in one pass.
 * getSql takes the SQL stored on the criteria entity and passes it through the charset translator
 * in reverse. produceDataModel wraps the JDBC result set with the criteria limit and a
 * charset-translating layer, fetches column metadata through the dialect, and maps each requested
 * field to a result-set column. It then hands everything to the nested ColumnarSliceResult, which
 * reads every row into per-type columnar buffers registered with a memory helper, checking a
 * timeout on each row and memory every 10000 rows. The finished result becomes a data model,
 * compressed or not according to the criteria.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.data.compress.CompressUtil;
import com.solberix.api.model.DataModel;
import com.solberix.api.result.CharSetTranslateResultSet;
import com.solberix.api.result.CustomResultSet;
import com.solberix.api.result.Result;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.constant.Type;
import com.solberix.exception.SqlEngineException;
import com.solberix.exception.UnsupportedFunctionException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.data.columnar.BooleanColumnar;
import com.solberix.impl.data.columnar.DateColumnar;
import com.solberix.impl.data.columnar.DoubleColumnar;
import com.solberix.impl.data.columnar.FloatColumnar;
import com.solberix.impl.data.columnar.IntColumnar;
import com.solberix.impl.data.columnar.LongColumnar;
import com.solberix.impl.data.columnar.ObjectColumnar;
import com.solberix.impl.data.columnar.StringColumnar;
import com.solberix.impl.data.columnar.TimeColumnar;
import com.solberix.impl.data.columnar.TimestampColumnar;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.mem.MemHelper;
import com.solberix.mem.MemManagerFactory;
import com.solberix.mem.MemUtils;
import com.solberix.spider.common.impl.datasource.sql.entity.SQLEntity;
import com.solberix.spider.common.impl.datasource.sql.helper.SqlEntityHelper;
import com.solberix.timer.TimerConstants;
import com.solberix.timer.monitor.TimerMonitor;
import com.solberix.timer.monitor.TimerMonitorFactory;
import com.solberix.utils.DataModelUtils;
import com.solberix.utils.TimerStamp;
import com.fr.data.core.db.ColumnInformation;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.base.DialectKeyConstants;
import com.fr.data.core.db.dialect.base.key.bifetchcolumninfo.DialectBIFetchColumnInfoParameter;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

public class OriginSqlExecutor extends SqlExecutor {

    @Override
    protected String getSql(BaseCriteria criteria, CharSetTranslator charSetTranslator, Dialect dialect) {
        // The entity is cast to AbstractSqlEntity, so this executor only works for criteria whose
        // entity has that type, and the stored SQL is used as written with no dialect rewriting.
        String sql = ((AbstractSqlEntity) criteria.getEntity()).getSql();
        // The translator runs in the reverse direction to the CharSetTranslateResultSet that reads
        // values back, so the outgoing SQL and the incoming data go through the same translator.
        sql = charSetTranslator.reverseTranslate(sql);
        return sql;
    }

    @Override
    protected DataModel produceDataModel(CharSetTranslator charSetTranslator, Dialect dialect, ResultSet resultSet,
                                         Connection connection, Type[] types, BaseCriteria criteria, TimerStamp time, String logPreInfo) {
        // The criteria limit, if any, is applied by the wrapping result set, and the
        // charset-translating layer sits on top of it, so every value read below passes through
        // the translator.
        CustomResultSet customResultSet = createCustomResultSetByDialect(dialect, resultSet, criteria.getLimit());
        CharSetTranslateResultSet charSetTranslateResultSet = new CharSetTranslateResultSet(customResultSet, charSetTranslator);
        Result result = null;
        try {
            SQLEntity entity = (SQLEntity) criteria.getEntity();
            // Column metadata comes from the live result set, and checkColumnIndex matches it
            // against the entity's fields to give each requested column its zero-based position in
            // the result set. The creator must be a DbNameConnectionCreator for the cast to
            // succeed.
            int[] offset = SqlEntityHelper.checkColumnIndex(getColumnInformations(connection, (DbNameConnectionCreator) entity.getCreator(), dialect, resultSet), dialect, criteria.getEntity().getFields());
            // Passing -1 as maxRow means no row cap: rowSize is at least 1 when it is compared, so
            // it never equals -1, and reading stops only when the result set is exhausted.
            result = new ColumnarSliceResult(charSetTranslateResultSet, types, offset, -1);
        } catch (SQLException e) {
            // SQL errors from the metadata lookup or from row reading are rethrown unchecked. For
            // errors during row reading, ColumnarSliceResult has already released its buffers.
            throw new SqlEngineException(e.getMessage(), e);
        }
        FineLoggerFactory.getLogger().debug("{}sql foreach result: {}ms", logPreInfo, time.calDuration());
        time.record();
        if (null == result) {
            FineLoggerFactory.getLogger().debug("{}sql foreach result: {}ms", logPreInfo, time.calDuration());
            // The empty model keeps its column count equal to the number of requested types.
            return EmptyDataModel.create(types.length);
        }
        // Whether columns are compressed is decided by the criteria, not by this executor.
        boolean useCompress = CompressUtil.isUsingCompress(criteria);
        return DataModelBuilder.buildColumnarDataModelByResult(result, types, useCompress);
    }

    /**
     * The creator's original and new charset names go to the dialect's column-info fetch. The
     * final false sits in the position that SqlColumnHandler fills from its translated flag.
     */
    private ColumnInformation[] getColumnInformations(Connection connection, DbNameConnectionCreator dbNameConnectionCreator, Dialect dialect, ResultSet resultSet) throws SQLException {
        String oriCharsetName = dbNameConnectionCreator.getOriCharsetName();
        String newCharsetName = dbNameConnectionCreator.getNewCharsetName();
        return (ColumnInformation[]) dialect.execute(DialectKeyConstants.DIALECT_BI_FETCH_COLUMN_INFO_KEY,
                new DialectBIFetchColumnInfoParameter(connection, resultSet, oriCharsetName, newCharsetName, false));
    }

    @Override
    protected String getExecutorName() {
        return "OriginSqlExecutor";
    }

    /**
     * 将结果集数据全量加载为列式数据
     */
    private static class ColumnarSliceResult implements Result {

        /**
         * Holds one columnar buffer per requested column, in the same order as types. releaseMem
         * sets it to null.
         */
        private BaseColumnar[] data;
        /**
         * True only when reading stopped because maxRow was reached, not because the result set
         * ran out.
         */
        private boolean isLimit;
        /**
         * Counts the rows appended so far. Every column holds exactly this many entries, because
         * each row adds one value to every column.
         */
        private int rowSize;
        private Type[] types;
        /**
         * Sets the row interval between memory checks, so checks happen after rows 10000, 20000
         * and so on.
         */
        private static final int CHECK_COUNT=10000;
        /**
         * Each instance has its own helper, and the same helper registers the buffers, reports
         * their growth and releases them.
         */
        private MemHelper helper = MemHelper.getDefault();

        /**
         * 逐行读取结果集并转换为列式数据，每 CHECK_COUNT 行检查一次内存占用
         * @param rs      结果集
         * @param offset      每列在结果集中的下标偏移
         * @param maxRow      最大行数，-1 表示不限制
         * @throws SQLException      读取结果集出错
         */
        private ColumnarSliceResult(ResultSet rs, Type[] types, int[] offset, int maxRow) throws SQLException {
            isLimit = false;
            this.types = types;
            data = new BaseColumnar[types.length];
            // initData creates the concrete columnar type for each Type. The casts in the switch
            // below rely on this: a Bool column must hold a BooleanColumnar, and any unlisted type
            // an ObjectColumnar.
            DataModelUtils.initData(data, types);
            rowSize = 0;
            // The monitor bounds the time spent iterating. checkTimeout is called once per row,
            // and over() in the finally block ends the monitoring on every exit path.
            TimerMonitor timerMonitor = TimerMonitorFactory.getMonitor(TimerConstants.Check.TO_COLUMNAR_RESULT, TimerConstants.Interval.TO_COLUMNAR_RESULT, "sql next");
            // The thread and the buffers are registered before any row is read, so that
            // deltaReport can measure their growth and release can account for them.
            helper.registerThread();
            helper.register(data);
            try {
            while (rs.next()) {
                timerMonitor.checkTimeout();
                for (int col = 0; col < types.length; col++) {
                    // offset holds zero-based result-set positions while JDBC columns start at 1,
                    // so for example offset[col] = 2 reads JDBC column 3.
                    int columnIndex = offset[col] + 1;
                    switch (types[col]) {
                        case Bool:
                            boolean b = rs.getBoolean(columnIndex);
                            // Primitive JDBC getters return 0 or false for SQL NULL, so wasNull
                            // tells the two apart, and a NULL boolean is stored as false.
                            if (rs.wasNull()) {
                                ((BooleanColumnar) data[col]).addBoolean(false);
                            } else {
                                ((BooleanColumnar) data[col]).addBoolean(b);
                            }
                            break;
                        case Date:
                            // Object getters such as getDate return null for SQL NULL, and that
                            // null is stored as is without a wasNull check.
                            Date date = rs.getDate(columnIndex);
                            ((DateColumnar) data[col]).addDate(date);
                            break;
                        case Double:
                            double d = rs.getDouble(columnIndex);
                            // NULL doubles are stored as -Double.MAX_VALUE rather than 0.0.
                            if (rs.wasNull()) {
                                ((DoubleColumnar) data[col]).addDouble(-Double.MAX_VALUE);
                            } else {
                                ((DoubleColumnar) data[col]).addDouble(d);
                            }
                            break;
                        case Float:
                            float f = rs.getFloat(columnIndex);
                            // NULL floats are stored as -Float.MAX_VALUE rather than 0.0f.
                            if (rs.wasNull()) {
                                ((FloatColumnar) data[col]).addFloat(-Float.MAX_VALUE);
                            } else {
                                ((FloatColumnar) data[col]).addFloat(f);
                            }
                            break;
                        case Int:
                            int i = rs.getInt(columnIndex);
                            // NULL ints are stored as the fixed value Integer.MIN_VALUE + 7.
                            if (rs.wasNull()) {
                                ((IntColumnar) data[col]).addInt(Integer.MIN_VALUE + 7);
                            } else {
                                ((IntColumnar) data[col]).addInt(i);
                            }
                            break;
                        case Long:
                            long l = rs.getLong(columnIndex);
                            // NULL longs are stored as the fixed value Long.MIN_VALUE + 7.
                            if (rs.wasNull()) {
                                ((LongColumnar) data[col]).addLong(Long.MIN_VALUE + 7);
                            } else {
                                ((LongColumnar) data[col]).addLong(l);
                            }
                            break;
                        case String:
                            // rs is the charset-translating wrapper passed in by produceDataModel,
                            // so getString goes through the translator.
                            String string = rs.getString(columnIndex);
                            ((StringColumnar) data[col]).addString(string);
                            break;
                        case Timestamp:
                            Timestamp timestamp = rs.getTimestamp(columnIndex);
                            ((TimestampColumnar) data[col]).addTimestamp(timestamp);
                            break;
                        case Time:
                            Time time = rs.getTime(columnIndex);
                            ((TimeColumnar) data[col]).addTime(time);
                            break;
                        default:
                            // Any Type without its own case is stored as a raw object from
                            // getObject.
                            Object object = rs.getObject(columnIndex);
                            ((ObjectColumnar) data[col]).addObject(object);
                            break;
                    }
                }
                rowSize++;
                // The cap is checked after the row is fully appended. With maxRow = 5, exactly 5
                // rows are kept, isLimit is set, and any further rows stay unread.
                if (rowSize == maxRow) {
                    isLimit = true;
                    break;
                } else {
                    // Memory is checked only at multiples of CHECK_COUNT, and never on the row
                    // that reaches maxRow.
                    if (rowSize % CHECK_COUNT == 0) {
                        // When deltaReport returns false, MemUtils waits and checks again. Only if
                        // that also fails are the buffers released and an OutOfMemoryError thrown
                        // that reports the global and per-thread memory sizes.
                        if (!helper.deltaReport(data)) {
                            if (!MemUtils.waitAndCheckAvailable()) {
                                FineLoggerFactory.getLogger().debug("Thread {} import data hit the max memory and exist", Thread.currentThread().getName());
                                releaseMem();
                                throw new OutOfMemoryError(String.format("%s loading data from db " +
                                        " over the max memory,global mem size:%s bytes,thread mem size is:%s bytes",
                                        Thread.currentThread().getName(),
                                        Long.toString(MemManagerFactory.getPreciseMem()),
                                        Long.toString(helper.getThreadMemSize())));
                            }
                        }
                    }
                }
            }
            } catch (SQLException e) {
                // On an SQL error the buffers are released before rethrowing, because the caller
                // never receives a result object it could release.
                releaseMem();
                throw e;
            } finally {
                timerMonitor.over();
            }
        }

        @Override
        public void releaseMem() {
            try {
                // Release failures are logged, not rethrown, so data and rowSize are still reset
                // afterwards. After this call getColumnarData returns null and getRowCount returns
                // 0.
                helper.release(data);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("columnar slice result in thread {} release data got exception by mem helper {}", Thread.currentThread().getName(), helper);
            }
            data = null;
            rowSize = 0;
        }

        public Object[][] getLineData() {
            // Only columnar access is supported, and row-wise data is never built.
            throw new UnsupportedFunctionException();
        }

        @Override
        public int getRowCount() {
            return rowSize;
        }

        @Override
        public boolean isLimitedByMaxRow() {
            return isLimit;
        }

        @Override
        public Type[] getValueTypes() {
            return types;
        }

        @Override
        public BaseColumnar[] getColumnarData() {
            return data;
        }
    }
}
