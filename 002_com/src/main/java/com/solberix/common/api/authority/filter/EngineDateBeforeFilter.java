/*
 * Mirror of the after filter: one nullable Long bound plus a field source, dispatched to its own
 * visit overload.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps dates before the given time in epoch milliseconds.
 */
public class EngineDateBeforeFilter extends EngineSingleFilter {

    /**
     * Stored as given, with no range check and no null check.
     */
    private final Long datetime;

    public EngineDateBeforeFilter(SingleFieldSource fieldSource, Long datetime) {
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
