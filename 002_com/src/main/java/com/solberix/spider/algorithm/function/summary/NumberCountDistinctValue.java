/*
 * Counts distinct non-null doubles, using a DoubleByteHashMap as a set in which every stored byte
 * is 0. Each growth in entries is charged to a shared SummaryMemoryRestriction at the
 * NUMBER_DISTINCT_ENTRY_DELTA rate.
 */
package com.solberix.spider.algorithm.function.summary;

import com.carrotsearch.hppc.DoubleByteHashMap;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.spider.restriction.MemoryConstants;
import com.solberix.spider.restriction.SummaryMemoryRestriction;
import com.solberix.utils.data.NullUtils;

public class NumberCountDistinctValue extends AbstractSummaryValue {

    private final DoubleByteHashMap map = new DoubleByteHashMap();

    private final SummaryMemoryRestriction restriction;

    private static final int BASIC_BYTES = 240;


    public NumberCountDistinctValue(SummaryMemoryRestriction restriction) {
        this.restriction = restriction;
        // The empty map is charged when the value is built; copies made by copyWith share this
        // restriction, so each one is charged again.
        this.restriction.reportIncrease(MemoryConstants.EMPTY_DOUBLE_BYTE_HASH_MAP_BYTES);
    }

    @Override
    public double getDouble() {
        return map.size();
    }

    @Override
    public void mapAccept(ColReadService service, int row) {
        double value = service.getDoubleDetailValue(row);
        if (NullUtils.isNull(value)) {
            return;
        }
        if (!map.containsKey(value)) {
            map.put(value, (byte) 0);
            // Charged only for a key not yet present, so duplicates cost nothing.
            restriction.reportIncrease(MemoryConstants.NUMBER_DISTINCT_ENTRY_DELTA);
        }
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // The service must also be a SummaryValueReadable whose row holds another
        // NumberCountDistinctValue.
        NumberCountDistinctValue value = ((SummaryValueReadable) service).getSummaryValue(row);
        int oldSize = map.size();
        map.putAll(value.map);
        // Only the growth in size is charged, so keys both maps hold are paid for once; merging 5
        // entries, 2 of them shared, into 10 charges for three entries.
        restriction.reportIncrease(MemoryConstants.NUMBER_DISTINCT_ENTRY_DELTA * (map.size() - oldSize));
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        return new NumberCountDistinctValue(restriction);
    }

    @Override
    public int getBasicBytes() {
        // The fixed 240 plus whatever the restriction reports as its own basic bytes.
        return BASIC_BYTES + restriction.getBasicBytes();
    }
}
