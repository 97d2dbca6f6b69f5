/*
 * Computes one result for a single row from a pair of period summaries.
 */
package com.solberix.spider.impl.fast.datamodel.period;

import com.solberix.api.model.row.RowData;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummary;

public interface SummaryStrategy<RESULT_TYPE> {
    RESULT_TYPE getSummary(DateCoupleSummary<RESULT_TYPE> summary, RowData rowData);
}
