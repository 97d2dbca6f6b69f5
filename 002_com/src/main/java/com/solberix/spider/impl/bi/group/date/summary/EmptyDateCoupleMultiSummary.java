/*
 * Supplies a fixed-size array of empty summaries, each entry -Double.MAX_VALUE, for both the
 * current and the last period, whatever row is given.
 */
package com.solberix.spider.impl.bi.group.date.summary;

import com.solberix.api.model.row.RowData;

import java.util.Arrays;

/**
 * 空汇总值，每个指标都以 -Double.MAX_VALUE 表示
 */
public class EmptyDateCoupleMultiSummary implements DateCoupleSummary<double[]>{
    private int summarySize;
    private double[] emptySummaries;
    /**
     * summarySize sets the array length, so a negative size makes the constructor throw.
     */
    public EmptyDateCoupleMultiSummary(int summarySize){
        this.summarySize = summarySize;
        emptySummaries = new double[summarySize];
        Arrays.fill(emptySummaries,-Double.MAX_VALUE);
    }

    @Override
    public double[] getCurrentSummary(RowData rowData) {
        // Returns a new copy on each call, so a caller can change the result without altering the
        // template array.
        return Arrays.copyOf(emptySummaries,summarySize);
    }

    @Override
    public double[] getLastSummary(RowData rowData) {
        return Arrays.copyOf(emptySummaries,summarySize);
    }
}
