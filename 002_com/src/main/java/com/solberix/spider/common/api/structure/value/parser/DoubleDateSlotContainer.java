/*
 * Combines two dates into one span. The left bound comes from the start date's left and the right
 * bound from the end date's right, and each is moved by the same offset through the shared shift
 * helper.
 */
package com.solberix.spider.common.api.structure.value.parser;

import java.util.Calendar;

/**
 * A span from the start of one date to the end of another, moved by a range offset (none when
 * the offset is null). A missing side leaves the span open there.
 */
public class DoubleDateSlotContainer implements DateSlotValue {
    private final SingleDateSlotValue start;
    private final SingleDateSlotValue end;
    private final DynamicDateValue offset;

    public DoubleDateSlotContainer(SingleDateSlotValue start, SingleDateSlotValue end, DynamicDateValue offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    public SingleDateSlotValue getStart() {
        return start;
    }

    public SingleDateSlotValue getEnd() {
        return end;
    }

    public DynamicDateValue getOffset() {
        return offset;
    }

    @Override
    public Calendar getLeft() {
        // Example: a start of 2020-01 and an end of 2020-03 at MONTH, with a year offset of -1,
        // give 2019-01-01 00:00:00.000 to 2019-03-31 23:59:59.999.
        return shift(start == null ? null : start.getLeft(), offset);
    }

    @Override
    public Calendar getRight() {
        return shift(end == null ? null : end.getRight(), offset);
    }

    /**
     * Package-visible so SingleDateSlotContainer applies offsets the same way.
     */
    static Calendar shift(Calendar calendar, DynamicDateValue offset) {
        if (calendar == null || offset == null) {
            return calendar;
        }
        // The clone keeps the slot's own calendar unchanged when the offset is applied.
        Calendar shifted = (Calendar) calendar.clone();
        offset.shift(shifted);
        return shifted;
    }
}
