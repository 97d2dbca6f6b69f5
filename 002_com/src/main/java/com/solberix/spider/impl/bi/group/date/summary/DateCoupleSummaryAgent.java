/*
 * Exposes one element of a multi-value summary as a single Double summary, so one array map can
 * serve several targets.
 */
package com.solberix.spider.impl.bi.group.date.summary;

import com.solberix.api.model.row.RowData;

public class DateCoupleSummaryAgent implements DateCoupleSummary<Double> {
    private DateCoupleSummary<double[]> dateCoupleMultiSummary;
    private int index;

    public DateCoupleSummaryAgent(DateCoupleSummary<double[]> dateCoupleMultiSummary, int index) {
        this.dateCoupleMultiSummary = dateCoupleMultiSummary;
        this.index = index;
    }

    @Override
    public Double getCurrentSummary(RowData rowData) {
        // Each call fetches the whole array and takes one element; index must be below the array
        // length.
        return dateCoupleMultiSummary.getCurrentSummary(rowData)[index];
    }

    @Override
    public Double getLastSummary(RowData rowData) {
        return dateCoupleMultiSummary.getLastSummary(rowData)[index];
    }
}
