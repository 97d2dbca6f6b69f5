/*
 * Complement of the range filter. It holds the same two Long bounds and is dispatched to its own
 * overload.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps dates outside start to end, both in epoch milliseconds.
 */
public class EngineDateNotBelongRangeFilter extends EngineSingleFilter {

    /**
     * Both bounds are stored unchecked, so neither a null bound nor the order of the bounds is
     * tested here.
     */
    private final Long start;
    private final Long end;

    public EngineDateNotBelongRangeFilter(SingleFieldSource fieldSource, Long start, Long end) {
        super(fieldSource);
        this.start = start;
        this.end = end;
    }

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
