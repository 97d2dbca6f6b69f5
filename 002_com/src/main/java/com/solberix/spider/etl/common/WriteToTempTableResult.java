/*
 * Pairs a row stream with a writeToTempTable flag; both are fixed at construction and neither has
 * a setter.
 */
package com.solberix.spider.etl.common;

public class WriteToTempTableResult {
    private RowStream rowStream;

    private boolean writeToTempTable;

    public WriteToTempTableResult(RowStream rowStream, boolean writeToTempTable) {
        this.rowStream = rowStream;
        this.writeToTempTable = writeToTempTable;
    }

    public RowStream getRowStream() {
        return rowStream;
    }

    public boolean isWriteToTempTable() {
        return writeToTempTable;
    }
}
