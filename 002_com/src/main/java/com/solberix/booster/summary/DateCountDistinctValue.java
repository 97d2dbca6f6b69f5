/*
 * Counts distinct non-null long values in a group by keeping them as keys of an hppc
 * LongByteHashMap whose byte values are unused placeholders. count caches the map size and is
 * refreshed at the end of traversalAccept and after each merge, which unions the other map into
 * this one. Memory is reported to the SummaryMemoryRestriction at construction and for each new
 * key.
 */
package com.solberix.booster.summary;

import com.carrotsearch.hppc.LongByteHashMap;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.spider.restriction.SummaryMemoryRestriction;
import com.solberix.utils.data.NullUtils;

public class DateCountDistinctValue implements SummaryValue {
    private double count = 0;

    private LongByteHashMap map;

    private final SummaryMemoryRestriction restriction;

    public DateCountDistinctValue(SummaryMemoryRestriction restriction) {
        this.restriction = restriction;
        // A fixed 8 bytes is charged at construction, before any map exists.
        this.restriction.reportIncrease(8L);
    }

    @Override
    public double getDouble() {
        return count;
    }

    @Override
    public void merge(SummaryValue summaryValue) {
        DateCountDistinctValue value = (DateCountDistinctValue) summaryValue;
        if (value.map != null) {
            if (map == null) {
                map = new LongByteHashMap();
            }
            map.putAll(value.map);
            count = map.size();
        }
    }

    @Override
    public void traversalAccept(final ColReadService service, final GroupValueIndex gvi) {
        if (!gvi.isEmpty()) {
            map = new LongByteHashMap();
            gvi.traversal(row -> {
                long value = service.getLongDetailValue(row);
                if (!NullUtils.isNull(value)) {
                    // Only a first sighting is charged, so keys 5, 5, 9 report 23 twice, 46 bytes.
                    if (!map.containsKey(value)) {
                        map.put(value, (byte) 0);
                        // estimated memory of one new map entry
                        restriction.reportIncrease(23L);
                    }
                }
            });
            count = map.size();
        }
    }
}
