/*
 * Counts distinct non-null long values, using a LongByteHashMap as a set in which every stored
 * byte is 0. The estimated memory is charged to a shared SummaryMemoryRestriction as the map
 * grows.
 */
package com.solberix.spider.algorithm.function.summary;

import com.carrotsearch.hppc.LongByteHashMap;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.spider.restriction.MemoryConstants;
import com.solberix.spider.restriction.SummaryMemoryRestriction;
import com.solberix.utils.data.NullUtils;

public class DateCountDistinctValue extends AbstractSummaryValue {

    private final LongByteHashMap map = new LongByteHashMap();

    private final SummaryMemoryRestriction restriction;

    private static final int BASIC_BYTES = 240;

    public DateCountDistinctValue(SummaryMemoryRestriction restriction) {
        this.restriction = restriction;
        // The empty map is charged at construction, so every copy made by copyWith, which shares
        // this restriction, is charged again.
        this.restriction.reportIncrease(MemoryConstants.EMPTY_LONG_BYTE_HASH_MAP_BYTES);
    }

    @Override
    public void mapAccept(ColReadService service, int row) {
        long value = service.getLongDetailValue(row);
        if (NullUtils.isNull(value)) {
            return;
        }
        if (!map.containsKey(value)) {
            map.put(value, (byte) 0);
            // Charged only when the key is new, so repeated values cost nothing.
            restriction.reportIncrease(23);
        }
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // The service must also be a SummaryValueReadable whose row holds another
        // DateCountDistinctValue.
        DateCountDistinctValue value = ((SummaryValueReadable) service).getSummaryValue(row);
        int oldSize = map.size();
        map.putAll(value.map);
        // The charge comes from the growth in size, so keys both maps hold are not paid twice;
        // merging 5 entries, 2 of them shared, into 10 gives size 13 and a charge of 69.
        restriction.reportIncrease(23 * (map.size() - oldSize));
    }

    @Override
    public double getDouble() {
        return map.size();
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        return new DateCountDistinctValue(restriction);
    }

    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }

    @Override
    public int getBasicBytes() {
        // The fixed 240 plus whatever the restriction reports as its own basic bytes.
        return BASIC_BYTES + restriction.getBasicBytes();
    }
}
