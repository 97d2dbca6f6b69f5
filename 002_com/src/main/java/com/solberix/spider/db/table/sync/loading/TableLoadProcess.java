/*
 * Reports the progress of a table load as a read-only view over a TableLoadProcessStore that the
 * loader updates. The store holds the current stage, the processed row count and two start times.
 * buildOutput turns these into one line giving the elapsed time of the current stage and of the
 * whole store.
 */
package com.solberix.spider.db.table.sync.loading;

/**
 * 表加载过程跟踪类
 *
 */
public class TableLoadProcess {

    private final TableLoadProcessStore tableLoadProcessStore;

    public TableLoadProcess(TableLoadProcessStore tableLoadProcessStore) {
        this.tableLoadProcessStore = tableLoadProcessStore;
    }

    public TableLoadProcedure getProcedure() {
        return tableLoadProcessStore.procedure;
    }

    public int getProcessedRowCount() {
        return tableLoadProcessStore.processedRowCount;
    }

    /**
     * A null builder is replaced by a new one. Current Cost counts from the last updateProcedure
     * call, and Total Cost from the creation of the store.
     */
    public StringBuilder buildOutput(StringBuilder stringBuilder) {
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
        return stringBuilder
                .append("Procedure: ")
                .append(tableLoadProcessStore.procedure.toString())
                .append(", Processed Rows: ")
                .append(tableLoadProcessStore.processedRowCount)
                .append(", Current Cost: ")
                .append(System.currentTimeMillis() - tableLoadProcessStore.procedureBeginTime)
                .append("ms, Total Cost: ")
                .append(System.currentTimeMillis() - tableLoadProcessStore.beginTime)
                .append("ms")
                ;
    }

    @Override
    public String toString() {

        return buildOutput(null)
                .toString();
    }

    /**
     * Stages start at Starting, then go to Processing and Committing, then Merging only for
     * appends, and end at Finishing, including after a failure.
     */
    enum TableLoadProcedure {
        /**
         * 刚调用
         */
        Starting,
        /**
         * 正在向管道写
         */
        Processing,
        /**
         * 正在缓冲置写入文件
         */
        Committing,
        /**
         * 正在merge到所有satellite中
         */
        Merging,
        /**
         * 抛出异常 OR 正常结束
         */
        Finishing,
    }

    /**
     * Shared mutable record; beginTime is fixed at construction, so the total cost spans the life
     * of the store rather than a single load.
     */
    static class TableLoadProcessStore {
        int processedRowCount = 0;
        private TableLoadProcedure procedure = TableLoadProcedure.Starting;
        private final long beginTime = System.currentTimeMillis();
        private long procedureBeginTime = beginTime;

        /**
         * Changing the stage also restarts the per-stage timer.
         */
        void updateProcedure(TableLoadProcedure tableLoadProcedure) {
            procedure = tableLoadProcedure;
            procedureBeginTime = System.currentTimeMillis();
        }

        void increaseProcessedRowCount() {
            ++processedRowCount;
        }
    }


}
