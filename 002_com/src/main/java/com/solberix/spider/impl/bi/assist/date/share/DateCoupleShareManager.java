/*
 * Groups table positions under compressed date-couple keys and caches the result for each key
 * builder, so a later call with an equal builder reuses the map without reading its iterator. A
 * single compressor, limited by the default date-couple group limit, turns each built key into an
 * Integer. It is handed out through getCompressor so that summaries built on these maps use the
 * same numbering. refresh clears the cache but keeps the compressor.
 */
package com.solberix.spider.impl.bi.assist.date.share;

import com.solberix.spider.impl.bi.group.date.result.DateCoupleSummaryKey;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummaryKeyBuilder;
import com.solberix.spider.impl.bi.group.date.summary.DateCoupleSummaryUtils;
import com.solberix.spider.impl.bi.group.date.summary.RowSummaryIterator;
import com.solberix.spider.impl.utils.Compressor;
import com.solberix.spider.impl.utils.SimpleKeyCompressor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateCoupleShareManager<POSITION> {
    /**
     * Entries are keyed by the builder's equals and hashCode; each value maps a compressed key to
     * its positions in the order the iterator visited them.
     */
    private Map<DateCoupleSummaryKeyBuilder, Map<Integer, List<POSITION>>> map = new HashMap<>();
    private Compressor<DateCoupleSummaryKey, Integer> compressor;

    public DateCoupleShareManager() {
        this.compressor = SimpleKeyCompressor.createWithLimit(DateCoupleSummaryUtils.getDefaultDateCoupleGroupLimit());
    }

    public Compressor<DateCoupleSummaryKey, Integer> getCompressor() {
        return compressor;
    }

    /**
     * A null builder or iterator yields an empty map that is not cached. On a cache hit the given
     * iterator is not consumed.
     */
    public Map<Integer, List<POSITION>> getPositionMap(DateCoupleSummaryKeyBuilder builder, RowSummaryIterator<POSITION, ?> iterator) {
        if(builder == null || iterator == null) {
            return Collections.emptyMap();
        }
        if (map.containsKey(builder)) {
            return map.get(builder);
        }
        Map<Integer, List<POSITION>> positionMap = buildPositionMap(builder, iterator);
        map.put(builder, positionMap);
        return positionMap;
    }

    private Map<Integer, List<POSITION>> buildPositionMap(DateCoupleSummaryKeyBuilder builder, RowSummaryIterator<POSITION, ?> iterator) {
        Map<Integer, List<POSITION>> positionMap = new HashMap<>();
        while (iterator.next()) {
            Integer key = compressor.compress(builder.buildDateCoupleValue(iterator.getRowData()));
            positionMap.computeIfAbsent(key, k -> new ArrayList<>()).add(iterator.getPoint());
        }
        return positionMap;
    }

    public void refresh() {
        map = new HashMap<>();
    }
}
