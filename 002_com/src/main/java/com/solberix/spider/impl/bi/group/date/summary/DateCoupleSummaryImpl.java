/*
 * Single-value form of the multi summary: a map from compressed grouping key to a Double total,
 * queried for a row's own key and its last key, with -Double.MAX_VALUE for anything missing. It is
 * built either by draining a row iterator through the key builder and compressor, or from a map
 * whose Integer keys are already compressed and whose position lists a function turns into values.
 * Lookups always rebuild keys from rows, so builder and compressor must match the map's keys.
 */
package com.solberix.spider.impl.bi.group.date.summary;

import com.solberix.api.model.row.RowData;
import com.solberix.spider.impl.bi.group.date.result.DateCoupleSummaryKey;
import com.solberix.spider.impl.utils.Compressor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class DateCoupleSummaryImpl implements DateCoupleSummary<Double> {
    private DateCoupleSummaryKeyBuilder summaryHelper;
    private Compressor<DateCoupleSummaryKey, Integer> compressor;

    private Map<Integer, Double> summaryMap;

    private DateCoupleSummaryImpl(DateCoupleSummaryKeyBuilder summaryHelper,
                                  Compressor<DateCoupleSummaryKey, Integer> compressor,
                                  Map<Integer, Double> summaryMap) {
        this.summaryHelper = summaryHelper;
        this.compressor = compressor;
        this.summaryMap = summaryMap;
    }

    public static DateCoupleSummary<Double> create(RowSummaryIterator<?, Double> iterator,
                                                   DateCoupleSummaryKeyBuilder summaryHelper, Compressor<DateCoupleSummaryKey, Integer> compressor) {
        // When either is missing, no rows are read and an EmptyDateCoupleSummary is returned.
        if (iterator == null || summaryHelper == null) {
            return new EmptyDateCoupleSummary();
        }
        Map<Integer, Double> summaryMap = initDateValueMap(iterator, summaryHelper, compressor);
        return new DateCoupleSummaryImpl(summaryHelper, compressor, summaryMap);
    }

    private static Map<Integer, Double> initDateValueMap(RowSummaryIterator<?, Double> iterator,
                                                         DateCoupleSummaryKeyBuilder summaryHelper, Compressor<DateCoupleSummaryKey, Integer> compressor) {
        Map<Integer, Double> map = new HashMap<>();
        while (iterator.next()) {
            DateCoupleSummaryKey dateCoupleSummaryKey = summaryHelper.buildDateCoupleValue(iterator.getRowData());
            if (dateCoupleSummaryKey == null) {
                continue;
            }
            Integer compressKey = compressor.compress(dateCoupleSummaryKey);
            Double summaryValue = iterator.getSummaryValue();

            // The first value for a key meets a null origin, so even an illegal first value is
            // stored until a legal one replaces it; e.g. illegal, 3, 4 gives 7.
            map.put(compressKey, updateResult(map.get(compressKey), summaryValue));
        }
        return map;
    }


    public static <POSITION> DateCoupleSummary<Double> create(Map<Integer, List<POSITION>> positionMap,
                                                              Function<POSITION, Double> function, DateCoupleSummaryKeyBuilder summaryHelper, Compressor<DateCoupleSummaryKey, Integer> compressor) {
        // An empty position map or a missing builder gives an EmptyDateCoupleSummary.
        if (CollectionUtils.isEmptyMap(positionMap) || summaryHelper == null) {
            return new EmptyDateCoupleSummary();
        }
        Map<Integer, Double> summaryMap = initDateValueMap(positionMap, function);
        return new DateCoupleSummaryImpl(summaryHelper, compressor, summaryMap);
    }


    private static <POSITION> Map<Integer, Double> initDateValueMap(
            Map<Integer, List<POSITION>> positionMap, Function<POSITION, Double> function) {
        // The position map's keys are used directly as compressed keys; no key is built here.
        return positionMap.entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey,
                        entry -> entry.getValue()
                                .stream()
                                .map(function)
                                .reduce(getEmptyResult(), DateCoupleSummaryImpl::updateResult)));
    }

    private static Double updateResult(Double originResult, Double addResult) {
        if (addResult == null || !isLegalSummary(addResult)) {
            // With a null origin the addition is returned even when it is null or illegal.
            return originResult == null ? addResult : originResult;
        }
        // The null check must come first, since isLegalSummary unboxes the Double.
        return originResult == null || !isLegalSummary(originResult) ? addResult : originResult + addResult;
    }

    // 没有汇总值时用一个极小值填充
    private static Double getEmptyResult() {
        return -Double.MAX_VALUE;
    }

    private static boolean isLegalSummary(double summaryValue) {
        return !NullUtils.isNull(summaryValue) && !NullUtils.isIllegal(summaryValue);
    }

    @Override
    public Double getCurrentSummary(RowData rowData) {
        DateCoupleSummaryKey dateCoupleSummaryKey = summaryHelper.buildDateCoupleValue(rowData);
        // Compressed before the null check, so the compressor also sees a null key.
        Integer compressKey = compressor.compress(dateCoupleSummaryKey);

        if (dateCoupleSummaryKey == null || !summaryMap.containsKey(compressKey)) {
            return getEmptyResult();
        }
        return summaryMap.get(compressKey);
    }

    @Override
    public Double getLastSummary(RowData rowData) {
        DateCoupleSummaryKey dateCoupleSummaryKey = summaryHelper.buildDateCoupleValue(rowData);
        // Keeps the key's other dimension values and moves only its date part to the last value.
        DateCoupleSummaryKey lastValue = summaryHelper.getLastValue(dateCoupleSummaryKey);
        Integer compressKey = compressor.compress(lastValue);
        if (lastValue == null || !summaryMap.containsKey(compressKey)) {
            return getEmptyResult();
        }
        return summaryMap.get(compressKey);
    }


}
