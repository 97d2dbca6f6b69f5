/*
 * Row-based lookup of a summary for the row's own group and for its last group.
 */
package com.solberix.spider.impl.bi.group.date.summary;

import com.solberix.api.model.row.RowData;

public interface DateCoupleSummary<RESULT_TYPE> {
    RESULT_TYPE getCurrentSummary(RowData rowData);

    RESULT_TYPE getLastSummary(RowData rowData);
}
