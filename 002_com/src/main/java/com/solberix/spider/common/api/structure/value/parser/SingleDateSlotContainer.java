/*
 * Wraps one date slot and moves both of its bounds by an optional offset through
 * DoubleDateSlotContainer.shift, which clones before shifting.
 */
package com.solberix.spider.common.api.structure.value.parser;

import java.util.Calendar;

/**
 * A single date span moved by a range offset (none when the offset is null).
 */
public class SingleDateSlotContainer implements DateSlotValue {
    private final SingleDateSlotValue value;
    private final DynamicDateValue offset;

    public SingleDateSlotContainer(SingleDateSlotValue value, DynamicDateValue offset) {
        this.value = value;
        this.offset = offset;
    }

    public SingleDateSlotValue getValue() {
        return value;
    }

    public DynamicDateValue getOffset() {
        return offset;
    }

    @Override
    public Calendar getLeft() {
        // A null value gives an open span with both bounds null, and the offset is then ignored.
        return DoubleDateSlotContainer.shift(value == null ? null : value.getLeft(), offset);
    }

    @Override
    public Calendar getRight() {
        return DoubleDateSlotContainer.shift(value == null ? null : value.getRight(), offset);
    }
}
