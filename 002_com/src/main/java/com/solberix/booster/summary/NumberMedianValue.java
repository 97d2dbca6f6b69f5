/*
 * Computes the median of a group's non-null doubles from a frequency map: traversalAccept counts
 * each value's occurrences, merge adds another instance's counts key by key, and getDouble passes
 * the map's entries to MedianHelper. The map is created once and never replaced, so repeated
 * traversals keep adding counts.
 */
package com.solberix.booster.summary;

import com.carrotsearch.hppc.DoubleIntHashMap;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.spider.restriction.SummaryMemoryRestriction;
import com.solberix.spider.utils.MedianHelper;
import com.solberix.utils.data.NullUtils;

public class NumberMedianValue implements SummaryValue {

    private final DoubleIntHashMap map = new DoubleIntHashMap();
    private final SummaryMemoryRestriction restriction;

    public NumberMedianValue(SummaryMemoryRestriction restriction) {
        this.restriction = restriction;
        this.restriction.reportIncrease(240L);
    }

    @Override
    public double getDouble() {
        return MedianHelper.median(MedianHelper.collectAsEntries(map));
    }

    @Override
    public void merge(SummaryValue summaryValue) {
        NumberMedianValue value = (NumberMedianValue) summaryValue;
        // putOrAdd stores l for a new key or adds l to the existing count, so {2.0:3} merged into
        // {2.0:1} gives {2.0:4}.
        value.map.forEach((com.carrotsearch.hppc.procedures.DoubleIntProcedure) (v, l) -> map.putOrAdd(v, l, l));
    }

    @Override
    public void traversalAccept(final ColReadService service, final GroupValueIndex gvi) {
        gvi.traversal(row -> {
            double key = service.getDoubleDetailValue(row);
            if (!NullUtils.isNull(key)) {
                // hppc get returns 0 for a missing key and stored counts start at 1, so 0 marks an
                // unseen value and only then is memory charged.
                int count = map.get(key);
                if (count == 0) {
                    map.put(key, 1);
                    // estimated memory of one new map entry
                    restriction.reportIncrease(30L);
                } else {
                    map.put(key, count + 1);
                }
            }
        });
    }

}
