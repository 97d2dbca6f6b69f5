/*
 * Returns -Double.MAX_VALUE as both the current and the last summary for every row, ignoring the
 * row passed in.
 */
package com.solberix.spider.impl.bi.group.date.summary;

import com.solberix.api.model.row.RowData;

/**
 * 空汇总值，以 -Double.MAX_VALUE 表示
 */
public class EmptyDateCoupleSummary implements DateCoupleSummary<Double>{
    @Override
    public Double getCurrentSummary(RowData rowData) {
        return -Double.MAX_VALUE;
    }

    @Override
    public Double getLastSummary(RowData rowData) {
        return -Double.MAX_VALUE;
    }
}
