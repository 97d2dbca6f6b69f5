/*
 * Deletes rows from a cache-database table in batches. A stepper reads the delete-type rows from
 * an increase-load row iterator and groups them into a delete criteria with one IN condition per
 * key column. The helper sends each criteria to the update engine's decrement load and waits for
 * the deleted count. Batches run one after another until the iterator is drained, then the
 * expected and actual totals are logged with the time spent in the iterator and in stepping.
 */
package com.solberix.update.core.load.spider.load;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.datamodel.TypedRowIterator;
import com.solberix.constant.Type;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.impl.criterion.DeleteCriteria;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.client.TableOperateFactory;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.direct.struct.SimpleDSEntity;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.load.spider.load.increase.IncreaseType;
import com.solberix.update.impl.schedule.meta.RowIteratorGenerator;
import com.solberix.utils.ByteUtils;
import com.solberix.utils.CloseUtils;
import com.fr.log.FineLoggerFactory;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

public class SpiderDeleteHelper {
    private RowIteratorGenerator sqlInfo;
    private String tableName;

    public SpiderDeleteHelper(RowIteratorGenerator sqlInfo, String tableName) {
        this.sqlInfo = sqlInfo;
        this.tableName = tableName;
    }

    /**
     * Returns the sum of the counts the engine reports across all batches. With nothing to delete,
     * one empty step runs and it returns 0.
     */
    public long invoke() throws Exception {
        int times = 0;
        long expectedTotalDeleteCount = 0;
        long actualTotalDeleteCount = 0;

        long startTime = System.currentTimeMillis();

        // The stepper opens its iterator in its constructor, so a failure there throws before the
        // try body and leaves nothing to close here.
        try (DeleteCriteriaStepper deleteCriteriaStepper = new DeleteCriteriaStepper(sqlInfo, tableName)) {
            try {
                while (deleteCriteriaStepper.next()) {
                    DeleteCriteria deleteCriteria = deleteCriteriaStepper.getDeleteCriteria();
                    times++;
                    long expectedDeleteCount = deleteCriteriaStepper.getCurrentRowCount();
                    expectedTotalDeleteCount += expectedDeleteCount;
                    FineLoggerFactory.getLogger().info("=> {} Delete start, table: {}, to delete: {}", times, tableName, expectedDeleteCount);

                    // Each batch is awaited before the next one is built, so deletes run strictly
                    // in sequence, and a failed future stops the loop with its exception.
                    Future<Integer> actualDeletedCountFuture =
                            UpdateEngineFactory.INSTANCE.provider().decrementLoad(deleteCriteria);

                    actualTotalDeleteCount += actualDeletedCountFuture.get();
                }
            } finally {
                // The summary is logged even when a batch fails, and before the stepper is closed.
                long timeCost = System.currentTimeMillis() - startTime;
                FineLoggerFactory.getLogger().info("===> Delete finished! Expected delete: {}, actual delete: {} \n" +
                                "Delete times: {}, Total cost: {}ms, jdbc cost: {}ms, step cost: {}",
                        expectedTotalDeleteCount, actualTotalDeleteCount,
                        times, timeCost, deleteCriteriaStepper.getJdbcCostMs(), deleteCriteriaStepper.getStepCostMs());
            }
            return actualTotalDeleteCount;
        }
    }

    /**
     * Turns a row iterator into a sequence of delete criteria. Each next() call reads one batch,
     * and getDeleteCriteria and getCurrentRowCount describe that batch until the following call.
     */
    public static class DeleteCriteriaStepper implements Closeable {
        private DeleteCriteria result;

        private Entity entity;

        private TypedRowIterator rowIterator;

        private Type[] types;

        private long totalByteCount = 0L;
        /**
         * Counts the rows read for the current batch, duplicates included, so it can exceed the
         * number of values in the IN conditions.
         */
        private long currentRowCount = 0L;

        private List<String> columnNames;

        private TableLocation tableLocation;

        /**
         * jdbcCostMs sums the time spent in the iterator's open, hasNext and next. stepCostMs sums
         * whole next() calls, so it includes the jdbc time spent in steps.
         */
        private long jdbcCostMs;
        private long stepCostMs;

        public DeleteCriteriaStepper(RowIteratorGenerator partDelete, String tableName) {
            this.tableLocation = new TableLocation(ExecuteContext.getCacheDBName(), tableName);
            this.entity = new SimpleDSEntity(ExecuteContext.getDB(tableLocation.getDBName()), tableLocation.getTableName());

            SpiderIncreaseLoadHelper increaseWrap = new SpiderIncreaseLoadHelper(partDelete);
            // Only delete-type rows are read. When conditions are built, value i of each row is
            // paired with index i of columnNames.
            this.rowIterator = increaseWrap.getRowIterator(IncreaseType.DELETE);
            this.columnNames = increaseWrap.getColumnNames();
            initializeIterator();
            this.types = rowIterator.getTypes();
        }

        private void initializeIterator() {
            long startTime = System.currentTimeMillis();
            try {
                rowIterator.open();
            } catch (Exception e) {
                CloseUtils.closeSafety(rowIterator);
                FineLoggerFactory.getLogger().error(e, "Failed to open iterator, cost: {}ms", System.currentTimeMillis() - startTime);
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            } finally {
                jdbcCostMs += System.currentTimeMillis() - startTime;
            }
        }

        public boolean next() {
            long stepStartTime = System.currentTimeMillis();
            try {
                // Clearing the previous batch first means that a false return leaves
                // getDeleteCriteria null and the row count at 0.
                result = null;
                currentRowCount = 0;
                Set<Row> rowSet = new HashSet<>();
                long currentByteCount = 0;

                while (true) {
                    Object[] next;
                    long jdbcStart = System.currentTimeMillis();
                    try {
                        if (rowIterator.hasNext()) {
                            next = rowIterator.next();
                        } else {
                            break;
                        }
                    } catch (Throwable t) {
                        FineLoggerFactory.getLogger().error(t, "JDBC failed in delete stepper. cost: {}", System.currentTimeMillis() - jdbcStart);
                        throw t;
                    } finally {
                        jdbcCostMs += System.currentTimeMillis() - jdbcStart;
                    }

                    // A row equal to one already in the set is counted as read but adds no bytes,
                    // so the byte limit tracks distinct rows only.
                    if (rowSet.add(Row.Default.create(next))) {
                        currentByteCount += sumByteSize(next);
                    }
                    currentRowCount++;
                    // 当前数据量达到上限 则退出本次循环 不接着进行遍历
                    // With more than one key column, per-column IN conditions would also match
                    // cross combinations of values, so each batch then holds a single row.
                    if (currentByteCount >= SpiderIncreaseLoad.maxDeletionByteCount || columnNames.size() > 1) {
                        break;
                    }
                }

                if (!rowSet.isEmpty()) {
                    // Column types come from the table's current metadata, fetched once per batch.
                    TableInfo tableInfo = TableOperateFactory.create().getTableInfo(tableLocation);
                    List<Condition> conditionList = new ArrayList<>();
                    for (int i = 0; i < columnNames.size(); i++) {

                        FieldProjection projection = BaseProjections.field(
                                columnNames.get(i),
                                tableInfo.getColumnType(tableInfo.getColumnIndex(columnNames.get(i)))
                        );
                        rowSet.iterator();

                        int finalI = i;
                        // Each IN condition collects column i from every row in the set. Set order
                        // does not matter because each condition is built independently.
                        Object[] values = rowSet
                                .stream()
                                .map(r -> r.<Object>getObject(finalI))
                                .toArray();

                        conditionList.add(BaseRestrictions.in(projection, values));
                    }
                    // The conditions and the table entity together form the criteria for this
                    // batch.
                    result = new DeleteCriteria(conditionList, entity);
                    return true;
                } else {
                    return false;
                }
            } finally {
                stepCostMs += System.currentTimeMillis() - stepStartTime;
            }
        }

        /**
         * Relies on types holding one entry per row value, in the same order.
         */
        private long sumByteSize(Object[] values) {
            long sum = 0;
            for (int i = 0; i < values.length; i++) {
                sum += ByteUtils.byteSizeOf(types[i], values[i]);
            }
            return sum;
        }

        public DeleteCriteria getDeleteCriteria() {
            return result;
        }

        public long getCurrentRowCount() {
            return currentRowCount;
        }

        @Override
        public void close() {
            CloseUtils.closeSafety(rowIterator);
        }

        public long getJdbcCostMs() {
            return jdbcCostMs;
        }

        public long getStepCostMs() {
            return stepCostMs;
        }
    }
}
