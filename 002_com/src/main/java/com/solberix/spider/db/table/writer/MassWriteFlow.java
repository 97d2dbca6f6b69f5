package com.solberix.spider.db.table.writer;

import com.solberix.io.Output;
import com.solberix.spider.db.table.function.Function;

/**
 * This interface is the parent interface of write to database.
 */
public interface MassWriteFlow {
    /**
     * Callback before write table.
     */
    void beforeWrite();

    /**
     * Get the column writer according to column index.
     * the column writer is basic.
     *
     * @param columnIndex The sequence number of column
     * @return {MassColFlow} The flow includes every file handler
     */
    MassColFlow getColFlow(int columnIndex);

    /**
     * Get the column writer according to column index.
     * the column writer is advance.
     * it has dic column, dic column index and sequence column
     *
     * @param function    The function about column creating
     * @param columnIndex The column index
     * @return {MassColFlow} The flow includes every file handler
     */
    MassColFlow getColFlow(Function function, int columnIndex);

    /**
     * Record the finish flag in columns meta
     *
     * @return {Output} Output
     */
    Output createMark();

    /**
     * Callback after write table.
     */
    void afterWrite();
}
