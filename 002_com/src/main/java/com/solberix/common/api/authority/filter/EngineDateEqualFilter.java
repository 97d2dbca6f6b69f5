/*
 * Leaf comparing a date field with one epoch-millisecond value, dispatched to its own visit
 * overload.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps dates equal to the given time in epoch milliseconds.
 */
public class EngineDateEqualFilter extends EngineSingleFilter {

    /**
     * May be null; stored as given.
     */
    private final Long datetime;

    public EngineDateEqualFilter(SingleFieldSource fieldSource, Long datetime) {
        super(fieldSource);
        this.datetime = datetime;
    }

    public Long getDatetime() {
        return datetime;
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
