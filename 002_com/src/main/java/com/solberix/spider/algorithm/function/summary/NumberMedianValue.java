/*
 * Computes a group's median by keeping a count for each distinct non-null value in a hash map,
 * then passes the map's entries to MedianHelper when the result is read. The empty map and each
 * new key are reported to a shared SummaryMemoryRestriction, so memory is tracked as values
 * arrive. Merging another partial result adds its counts key by key.
 */
package com.solberix.spider.algorithm.function.summary;

import com.carrotsearch.hppc.DoubleIntHashMap;
import com.carrotsearch.hppc.procedures.DoubleIntProcedure;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.spider.restriction.MemoryConstants;
import com.solberix.spider.restriction.SummaryMemoryRestriction;
import com.solberix.spider.utils.MedianHelper;
import com.solberix.utils.data.NullUtils;

public class NumberMedianValue extends AbstractSummaryValue {
    /**
     * Maps each distinct value to the number of rows that held it; a repeat raises the count
     * instead of adding an entry.
     */
    private final DoubleIntHashMap map = new DoubleIntHashMap();
    private final SummaryMemoryRestriction restriction;
    private static final int BASIC_BYTES = 264;
    private static final int MAP_ENTRY_BYTES = 30;

    public NumberMedianValue(SummaryMemoryRestriction restriction) {
        this.restriction = restriction;
        this.restriction.reportIncrease(MemoryConstants.EMPTY_DOUBLE_INT_HASH_MAP_BYTES);
    }

    @Override
    public double getDouble() {
        return MedianHelper.median(MedianHelper.collectAsEntries(map));
    }

    @Override
    public void mapAccept(ColReadService service, int row) {
        double key = service.getDoubleDetailValue(row);
        if (!NullUtils.isNull(key)) {
            // DoubleIntHashMap returns 0 for a missing key, so 0 marks a first occurrence, and
            // only then are an entry's bytes reported.
            int count = map.get(key);
            if (count == 0) {
                map.put(key, 1);
                restriction.reportIncrease(MAP_ENTRY_BYTES);
            } else {
                map.put(key, count + 1);
            }
        }
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        NumberMedianValue value = (NumberMedianValue) ((SummaryValueReadable) service).getSummaryValue(row);
        int oldSize = map.size();
        value.map.forEach((DoubleIntProcedure) (v, l) -> {
            map.putOrAdd(v, l, l);
        });
        // Reports only the keys the merge added: merging keys {1,2} into {2,3} grows the size from
        // 2 to 3, so 30 bytes are reported.
        restriction.reportIncrease(MAP_ENTRY_BYTES * (map.size() - oldSize));
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        return new NumberMedianValue(restriction);
    }

    @Override
    public int getBasicBytes() {
        return BASIC_BYTES + restriction.getBasicBytes();
    }
}
