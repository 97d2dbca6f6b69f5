/*
 * Counts the distinct non-null strings of a group by keeping them in a HashSet, whose size is the
 * result. Memory is reported to a SummaryMemoryRestriction in three ways: a fixed amount at
 * construction, an estimate for each new string in the map step, and a figure for the whole set
 * after each merge in the reduce step.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.spider.restriction.MemoryConstants;
import com.solberix.spider.restriction.SummaryMemoryRestriction;
import com.solberix.utils.data.NullUtils;

import java.util.HashSet;

/**
 * 字符串去重，用set存
 */
public class StringCountDistinctValue extends AbstractSummaryValue {
    private final HashSet<String> set = new HashSet<String>();
    /**
     * The bytes last reported for the set; the reduce step passes this to reportObj and stores the
     * value it returns.
     */
    private long currentBytes = 0;
    private final SummaryMemoryRestriction restriction;

    private static final int BASIC_BYTES = 96;

    public StringCountDistinctValue(SummaryMemoryRestriction restriction) {
        this.restriction = restriction;
        this.restriction.reportIncrease(72);
    }

    @Override
    public void mapAccept(ColReadService service, int row) {
        String value = (String) service.getDetailValue(row);
        if (!NullUtils.isNull(value) && !set.contains(value)) {
            set.add(value);
            // The estimate grows at two bytes per character, so a 5-character string adds the
            // entry constant plus 10.
            restriction.reportIncrease(MemoryConstants.STRING_DISTINCT_ENTRY_DELTA + value.length() * 2);

        }
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        StringCountDistinctValue value = (StringCountDistinctValue) ((SummaryValueReadable) service).getSummaryValue(row);
        set.addAll(value.set);
        currentBytes = restriction.reportObj(set, currentBytes);
    }


    @Override
    public double getDouble() {
        return set.size();
    }


    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        return new StringCountDistinctValue(restriction);
    }

    @Override
    public int getBasicBytes() {
        return BASIC_BYTES + restriction.getBasicBytes();
    }
}
