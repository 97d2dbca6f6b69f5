/*
 * Single-field leaf holding one Long bound. accept hands it to the EngineSingleFilterVisitor
 * overload for its own type.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps dates after the given time in epoch milliseconds.
 */
public class EngineDateAfterFilter extends EngineSingleFilter {

    /**
     * Boxed, so it may be null; the constructor stores it unchecked.
     */
    private final Long datetime;

    public EngineDateAfterFilter(SingleFieldSource fieldSource, Long datetime) {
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
