/*
 * Moves rows from a RowStream into the cache database or into Spark DataFrames. tryToMemory
 * buffers rows up to a byte-based cap. If the whole stream fits under the cap, it becomes an
 * in-memory DataFrame. Otherwise rowStreamToDataFrameTemp creates an empty temp table right away
 * and returns pre and post hooks: pre fills the table and post deletes it. Table loads write into
 * a dummy-named table, which is then renamed to the target. Several paths read the stream to its
 * end and close it, so each RowStream should go to only one of these methods.
 */
package com.solberix.spider.etl.utils;

import com.solberix.api.model.DataModel;
import com.solberix.base.lambda.ChainRunnable;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.exception.DSLoadException;
import com.solberix.spider.common.struct.datamodel.ListDataModel;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.column.SimpleColumnInfo;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.db.table.sync.loading.LoadContext;
import com.solberix.spider.db.table.sync.loading.RowIterator;
import com.solberix.spider.db.table.sync.loading.TableLoad;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.etl.common.CombineRowStream;
import com.solberix.spider.etl.common.QueueRowStreamBuilder;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.common.RowStreamBuilder;
import com.solberix.spider.etl.common.RowStreamToDataFrameTempResult;
import com.solberix.spider.etl.common.WriteToTempTableResult;
import com.solberix.spider.sparksql.DataFrameManager;
import com.solberix.utils.CloseUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.curator.utils.CloseableUtils;
import org.apache.spark.sql.Dataset;
import org.apache.spark.sql.Row;

public class RowStreamUtils {
    /**
     * Base name for the extra tag column; getTagName appends a counter so it never clashes with a
     * real column name.
     */
    private static final String TAG_NAME = "tagNameMarker";
    /**
     * Read once when the class loads; when true, table loads ask the load context to cache.
     */
    private static boolean isFastEtlCache = ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.FAST_ETL_CACHE);
    /**
     * Byte budget for buffering a stream in memory; tryToMemory divides it by the estimated row
     * size to get a row cap.
     */
    private static final int MAX_ROWSTREAM_MEMORY_SIZE = ClientConfig.INSTANCE.getInt(ClientPropertyKey.MAX_ROWSTREAM_MEMORY_SIZE);
    /**
     * Cap on the rows copied into a RowStreamDataModel; any rows past it are dropped.
     */
    private static final int RESTRICTIONS_RESULT_SET_ROW_LIMIT = ClientConfig.INSTANCE.getInt(ClientPropertyKey.RESTRICTIONS_RESULT_SET_ROW_LIMIT);

    public static FieldsSchema getFieldsSchema(RowStream rowStream) {
        return new FieldsSchema(rowStream.getColumnList());
    }

    /**
     * Builds the schema from parallel arrays, so types must be at least as long as columnNames.
     * When isTagged, a Double column named by getTagName is appended as the last column.
     */
    public static FieldsSchema getFieldsSchema(String[] columnNames, Type[] types, boolean isTagged) {
        int columnSize = columnNames.length;
        List<ColumnInfo> columnInfoList = new ArrayList<ColumnInfo>();
        for (int i = 0; i < columnSize; i++) {
            ColumnInfo columnInfo = new SimpleColumnInfo.Builder()
                    .setName(columnNames[i])
                    .setType(types[i])
                    .build();
            columnInfoList.add(columnInfo);
        }
        if (isTagged) {
            columnInfoList.add(new SimpleColumnInfo.Builder()
                    .setName(getTagName(columnNames))
                    .setType(Type.Double)
                    .build());
        }
        return new FieldsSchema(columnInfoList);
    }

    /**
     * Returns the first free name in the series; for example, if tagNameMarker0 and tagNameMarker1
     * are both columns, the result is tagNameMarker2.
     */
    public static String getTagName(String[] columnNames) {
        List<String> names = Arrays.asList(columnNames);
        int i = 0;
        while (names.contains(TAG_NAME + i)) {
            i++;
        }
        return TAG_NAME + i;
    }

    /**
     * The table gets the stream's columns but no rows, and it is committed so DataFrameManager can
     * load it by name before any data is written.
     */
    public static void createEmptyTable(RowStream rowStream, String tableName) {
        DB db = ExecuteContext.getCacheDB();
        TableBuilder tableBuilder = analyzeTableBuilder(rowStream);
        tableBuilder.setNeedPersist(false);
        tableBuilder.setName(tableName);
        WritableTable writableTable = db.createTable(tableBuilder);
        writableTable.commitWithoutMerging();
    }

    public static void rowStreamToTable(RowStream rowStream, String tableName) {
        rowStreamToTable(rowStream, tableName, false);
    }

    public static void rowStreamToTableWithIndex(RowStream rowStream, String tableName) {
        rowStreamToTable(rowStream, tableName, true);
    }

    /**
     * Rows are loaded under a dummy name and renamed to tableName only after loading completes;
     * buildIndex chooses whether indexes are built during the load.
     */
    private static void rowStreamToTable(RowStream rowStream, String tableName, boolean buildIndex) {
        DB db = ExecuteContext.getCacheDB();
        TableBuilder tableBuilder = analyzeTableBuilder(rowStream);
        tableBuilder.setName(tableName);
        LoadContext.Builder builder1 = new LoadContext.Builder(db, tableName).setTableInfo(tableBuilder.build()).loadToDummy(true);
        if (buildIndex) {
            builder1 = builder1.generateIndexWhileLoad();
        } else {
            builder1 = builder1.notGenerateIndexWhileLoad();
        }
        if (isFastEtlCache) {
            builder1.setCache(true);
        }
        TableLoad tableLoad = TableLoad.Default();
        tableLoad.loadData(new RowStreamIterator(rowStream), builder1.build());
        String dummyName = DummyNameHelper.addDummy(tableName);
        db.renameTable(dummyName, tableName);
    }

    public static Dataset<Row> rowStreamToDataFrameInMemory(RowStream rowStream) {
        // A limit of -1 (or any value up to 0) reads every row.
        return rowStreamToDataFrameInMemory(rowStream, -1);
    }

    /**
     * 调用后rowStream会关闭
     */
    public static Dataset<Row> rowStreamToDataFrameInMemory(RowStream rowStream, int rowLimit) {
        FieldsSchema fieldsSchema = getFieldsSchema(rowStream);
        return DataFrameManager.createDataframeFromMemoryData(getRowListFromRowStream(rowStream, rowLimit), fieldsSchema);
    }

    /**
     * 获取rowList, rowLimit<=0, 不限制大小.
     */
    public static List<Object[]> getRowListFromRowStream(RowStream rowStream, int rowLimit) {
        List<Object[]> rowList = new ArrayList<Object[]>();
        RowStreamIterator iterator = new RowStreamIterator(rowStream);
        try {
            iterator.open();
            while (iterator.next()) {
                Object[] row = iterator.getRow();
                rowList.add(row);
                // The check runs after a row is added, so a stream longer than the limit yields
                // exactly rowLimit rows; for example, rowLimit 3 stops right after the third row.
                if (rowLimit > 0 && rowList.size() >= rowLimit) {
                    break;
                }
            }
        } finally {
            // Runs even when reading fails or the limit is hit, closing the stream quietly and
            // discarding any unread rows.
            iterator.close();
        }
        return rowList;
    }

    public static RowStreamToDataFrameTempResult rowStreamToDataFrameTemp(final RowStream rowStream, final String hint) {
        // tryToMemory has already consumed part of rowStream, so only the stream it returns still
        // holds every row; rowStream itself is used below only for its columns.
        final WriteToTempTableResult writeToTempTableResult = tryToMemory(rowStream);
        ChainRunnable pre = ChainRunnable.EMPTY;
        ChainRunnable post = ChainRunnable.EMPTY;

        if (writeToTempTableResult.isWriteToTempTable()) {
            final String tempName = EtlNameUtils.genTempTableName(hint);
            // The empty table exists now so that the DataFrame can be defined immediately. Its
            // data appears only once pre runs: pre drops the table and reloads it from the full
            // stream.
            createEmptyTable(rowStream, tempName);

            final DB db = ExecuteContext.getCacheDB();
            pre = pre.andThen(() -> {
                db.deleteTable(tempName);
                rowStreamToTable(writeToTempTableResult.getRowStream(), tempName);
            });
            post = post.andThen(() -> db.deleteTable(tempName));

            return new RowStreamToDataFrameTempResult(DataFrameManager.loadWithDataFrame(tempName), pre, post);
        } else {
            // The stream ended under the cap, so the combined stream already holds every row and
            // is collected into memory.
            return new RowStreamToDataFrameTempResult(RowStreamUtils.rowStreamToDataFrameInMemory(writeToTempTableResult.getRowStream()), pre, post);
        }
    }

    /**
     * tryToMemory 返回的WriteToTempTableResult.RowStream的列信息和当前的一致
     * @return WriteToTempTableResult, 其中的标记表示是否写入临时表
     */
    public static WriteToTempTableResult tryToMemory(RowStream rowStream) {
        StringBuilder log = new StringBuilder(Thread.currentThread().getName());
        log.append(": ETL RowStream dataSource try to use memory...");
        if (CollectionUtils.isEmpty(rowStream.getColumnList())) {
            //如果 column 是空的，不写入内存
            log.append(" column is Empty...");
            FineLoggerFactory.getLogger().info(log.toString());
            return new WriteToTempTableResult(rowStream, false);
        }
        FieldsSchema fieldsSchema = new FieldsSchema(rowStream.getColumnList());
        int rowByteSize = fieldsSchema.estimateRowByteSize();
        if (rowByteSize <= 0) {
            //如果 rowByteSize 是不合理的值，不写入内存
            log.append(" total column size is {}...");
            FineLoggerFactory.getLogger().info(log.toString(), rowByteSize);
            return new WriteToTempTableResult(rowStream, false);
        }
        // Integer division; for example, a 1,000,000-byte budget with 100-byte rows gives a
        // maxRowCount of 10000.
        int maxRowCount = MAX_ROWSTREAM_MEMORY_SIZE / rowByteSize;
        RowStreamBuilder rowStreamBuilder = new QueueRowStreamBuilder();
        rowStreamBuilder.columnInfos(rowStream.getColumnList());
        boolean writeOrNot = false;
        int writeCount = 0;
        Object[] row;
        // Reads at most maxRowCount + 1 rows, and the extra row is what reveals that the stream
        // exceeds the budget. The count is checked before getRow is called, so no row is read past
        // the cap and lost.
        while (writeCount <= maxRowCount && (row = rowStream.getRow()) != null) {
            rowStreamBuilder.addRow(row);
            writeCount++;
        }
        // These are equal only when the cap was passed. With maxRowCount 10000, a 10000-row stream
        // ends at writeCount 10000 and stays in memory, while a longer one stops at 10001 and goes
        // to a table. If maxRowCount is 0, a single row is enough.
        if (writeCount == maxRowCount + 1) {
            writeOrNot = true;
        }
        log.append(" row size: {}, max row count: {}, already written count: {}, write to table: {}.");
        FineLoggerFactory.getLogger().info(log.toString(), rowByteSize, maxRowCount, writeCount, writeOrNot);
        // Wraps the buffered rows together with the unread remainder of the input, so no row is
        // lost and the column info matches the input.
        return new WriteToTempTableResult(new CombineRowStream(rowStreamBuilder.build(), rowStream), writeOrNot);
    }

    /**
     * Writes the whole stream into a fresh temp table and adds the table's deletion to post before
     * loading the table as a DataFrame.
     */
    public Dataset<Row> rowStreamToDataFrameDirect(final RowStream rowStream, final String hint, ChainRunnable.Wrapper post) {
        String tempName = EtlNameUtils.genTempTableName(hint);
        rowStreamToTable(rowStream, tempName);
        DB db = ExecuteContext.getCacheDB();
        post.andThen(() -> db.deleteTable(tempName));
        Dataset<Row> result = DataFrameManager.loadWithDataFrame(tempName);
        result.show();
        return result;
    }

    public static DataModel rowStreamToDataModel(RowStream rowStream) {
        return new RowStreamDataModel(rowStream);
    }


    /**
     * Adapts a RowStream to the loader's RowIterator. next pulls one row and keeps it for getRow;
     * open and cancel do nothing, isOpen is always true, and close quietly closes the stream.
     */
    private static class RowStreamIterator implements RowIterator {
        private RowStream rowStream;
        private Object[] row;

        private RowStreamIterator(RowStream rowStream) {
            this.rowStream = rowStream;
        }

        @Override
        public void open() throws DSLoadException {
        }

        @Override
        public Object[] getRow() throws DSLoadException {
            return row;
        }

        @Override
        public boolean next() throws DSLoadException {
            // getRow returns the row fetched by the latest next call, which is null before the
            // first call and after the end.
            row = rowStream.getRow();
            return row != null;
        }

        @Override
        public void close() throws DSLoadException {
            CloseableUtils.closeQuietly(rowStream);
        }

        @Override
        public boolean isOpen() {
            return true;
        }

        @Override
        public void cancel() {
        }
    }

    private static class RowStreamDataModel extends ListDataModel {

        /**
         * Copies up to RESTRICTIONS_RESULT_SET_ROW_LIMIT rows at construction; a limit of 0 or
         * less copies none.
         */
        private RowStreamDataModel(RowStream rowStream) {
            super(rowStream.getColumnCount());
            try {
                for (int i = 0; i < RESTRICTIONS_RESULT_SET_ROW_LIMIT; i++) {
                    Object[] row = rowStream.getRow();
                    if (row == null) {
                        break;
                    }
                    addRow(row);
                }
            } finally {
                // The stream is closed even if reading fails, and any rows past the limit are
                // dropped.
                CloseUtils.closeSafety(rowStream);
            }
        }
    }

    /**
     * Adds each column's name and type, in stream order, to a new table builder; callers set the
     * table name afterwards.
     */
    private static TableBuilder analyzeTableBuilder(RowStream rowStream) {
        TableBuilder tableBuilder = Builders.table();
        for (int i = 0; i < rowStream.getColumnSize(); i++) {
            tableBuilder.addColumn(rowStream.getColumnName(i),
                    rowStream.getColumnType(i));
        }
        return tableBuilder;
    }

}
