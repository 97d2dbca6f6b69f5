/*
 * Declares a cursor over rows: next moves it forward, and the row, its point and its summary value
 * are read at the current position.
 */
package com.solberix.spider.impl.bi.group.date.summary;

import com.solberix.api.model.row.RowData;

public interface RowSummaryIterator<POINT, SUMMARY_TYPE> {
    boolean next();

    RowData getRowData();

    POINT getPoint();

    SUMMARY_TYPE getSummaryValue();

}
