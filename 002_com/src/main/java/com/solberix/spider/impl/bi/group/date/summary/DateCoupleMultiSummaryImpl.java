/*
 * Pre-aggregates arrays of totals per grouping key, then answers lookups for a row's own key and
 * for its last key. The constructor drains the iterator once: each row's key comes from
 * DateCoupleSummaryKeyBuilder, becomes an Integer via the Compressor, and its values are merged
 * into that entry. Lookups rebuild keys from rows the same way, and missing entries give an array
 * filled with -Double.MAX_VALUE.
 */
package com.solberix.spider.impl.bi.group.date.summary;

import com.solberix.api.model.row.RowData;
import com.solberix.spider.impl.bi.group.date.result.DateCoupleSummaryKey;
import com.solberix.spider.impl.utils.Compressor;
import com.solberix.utils.data.NullUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

public class DateCoupleMultiSummaryImpl implements DateCoupleSummary<double[]> {
    private DateCoupleSummaryKeyBuilder summaryHelper;

    private Map<Integer, double[]> summaryMap;

    private Compressor<DateCoupleSummaryKey, Integer> compressor;

    /**
     * Length of every merged and every empty result array.
     */
    private int summarySize;


    private DateCoupleMultiSummaryImpl(int summarySize, RowSummaryIterator<?, double[]> iterator,
                                       DateCoupleSummaryKeyBuilder summaryHelper, Compressor<DateCoupleSummaryKey, Integer> compressor) {
        this.summaryHelper = summaryHelper;
        this.compressor = compressor;
        this.summarySize = summarySize;
        summaryMap = initDateValueMap(iterator, summaryHelper);
    }

    private Map<Integer, double[]> initDateValueMap(RowSummaryIterator<?, double[]> iterator, DateCoupleSummaryKeyBuilder summaryHelper) {
        Map<Integer, double[]> map = new HashMap<>();
        while (iterator.next()) {
            DateCoupleSummaryKey dateCoupleSummaryKey = summaryHelper.buildDateCoupleValue(iterator.getRowData());
            // Rows without a key are left out of the map.
            if (dateCoupleSummaryKey == null) {
                continue;
            }
            Integer compressKey = compressor.compress(dateCoupleSummaryKey);
            double[] summaryValue = iterator.getSummaryValue();
            map.put(compressKey, updateResult(map.get(compressKey), summaryValue));
        }
        return map;
    }

    public static DateCoupleSummary<double[]> create(int summarySize, RowSummaryIterator<?, double[]> iterator,
                                                     DateCoupleSummaryKeyBuilder summaryHelper, Compressor<DateCoupleSummaryKey, Integer> compressor) {
        // With no iterator or no builder, no rows are read and an EmptyDateCoupleMultiSummary of
        // the same size is returned.
        if (iterator == null || summaryHelper == null) {
            return new EmptyDateCoupleMultiSummary(summarySize);
        }
        return new DateCoupleMultiSummaryImpl(summarySize, iterator, summaryHelper, compressor);
    }


    private double[] updateResult(double[] originResult, double[] addResult) {
        if (originResult == null) {
            // The first array seen for a key is stored itself, not copied.
            return addResult;
        }
        double[] result = new double[summarySize];
        // Per element, an illegal stored value is replaced, a legal one gains a legal addition,
        // and an illegal addition is ignored; e.g. {2, illegal} plus {3, 5} gives {5, 5}.
        IntStream.range(0, summarySize)
                .forEach(i -> result[i] = !isLegalSummary(originResult[i]) ? addResult[i]
                        : isLegalSummary(addResult[i]) ? originResult[i] + addResult[i] : originResult[i]);
        return result;
    }


    private static boolean isLegalSummary(double summaryValue) {
        return !NullUtils.isNull(summaryValue) && !NullUtils.isIllegal(summaryValue);
    }


    private double[] getEmptyResult() {
        double[] doubles = new double[summarySize];
        // A fresh array on each call, filled with the placeholder for a missing summary.
        Arrays.fill(doubles, -Double.MAX_VALUE);
        return doubles;
    }

    @Override
    public double[] getCurrentSummary(RowData rowData) {
        DateCoupleSummaryKey dateCoupleSummaryKey = summaryHelper.buildDateCoupleValue(rowData);
        // The key is compressed before the null check, so the compressor also receives a null key.
        Integer compressKey = compressor.compress(dateCoupleSummaryKey);
        if (dateCoupleSummaryKey == null || !summaryMap.containsKey(compressKey)) {
            return getEmptyResult();
        }
        // The stored array itself is returned, so changes made by the caller alter the summary.
        return summaryMap.get(compressKey);
    }

    @Override
    public double[] getLastSummary(RowData rowData) {
        DateCoupleSummaryKey dateCoupleSummaryKey = summaryHelper.buildDateCoupleValue(rowData);
        // Same other dimension values, with the date part replaced by the date couple's last
        // value.
        DateCoupleSummaryKey lastValue = summaryHelper.getLastValue(dateCoupleSummaryKey);
        Integer compressKey = compressor.compress(lastValue);
        if (lastValue == null || !summaryMap.containsKey(compressKey)) {
            return getEmptyResult();
        }
        return summaryMap.get(compressKey);
    }
}
