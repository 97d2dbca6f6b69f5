/*
 * Builds the per-row strategies that MultiPeriodSolidifyingDataFrame runs. The rate and increment
 * strategies fetch the last and current summary arrays for the row and combine the first
 * summarySize positions pairwise through BIPeriodLogic. The value strategy returns the last
 * summary array unchanged, so summarySize does not limit it.
 */
package com.solberix.spider.impl.fast.datamodel.period;

import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummary;
import com.solberix.spider.impl.tree.utils.BIPeriodLogic;

import java.util.stream.IntStream;

public class SummaryStrategyFactory {

    public static SummaryStrategy<double[]> rateSummaryStrategy(int summarySize) {
        return (summary, rowData) -> {
            double[] lastSummary = summary.getLastSummary(rowData);
            double[] currentSummary = summary.getCurrentSummary(rowData);
            // Both arrays must hold at least summarySize values; position i of the result comes
            // from position i of each.
            return IntStream
                    .range(0, summarySize)
                    .mapToDouble(i -> getRate(currentSummary[i], lastSummary[i]))
                    .toArray();
        };
    }

    public static SummaryStrategy<double[]> incrementSummaryStrategy(int summarySize) {
        return (summary, rowData) -> {
            double[] lastSummary = summary.getLastSummary(rowData);
            double[] currentSummary = summary.getCurrentSummary(rowData);
            return IntStream
                    .range(0, summarySize)
                    .mapToDouble(i -> getIncrement(currentSummary[i], lastSummary[i]))
                    .toArray();
        };
    }

    public static SummaryStrategy<double[]> valueSummaryStrategy(int summarySize) {
        // The method reference fits SummaryStrategy's signature directly: summary is the receiver
        // and rowData the argument.
        return DateCoupleSummary::getLastSummary;
    }

    private static double getRate(double currentSummary, double lastSummary) {
        return BIPeriodLogic.getPeriodRate(currentSummary, lastSummary);
    }

    public static double getIncrement(double currentSummary, double lastSummary) {
        return BIPeriodLogic.getPeriodValue(currentSummary, lastSummary);
    }
}
