/*
 * Complement of the numeric range, with the same nullable bounds and per-bound close flags.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps numbers outside min to max; the close flags tell whether the bounds belong to the range.
 */
public class EngineNumberNotBelongRangeFilter extends EngineSingleFilter {

    private final Double min;
    private final Double max;
    /**
     * The flags describe the range being excluded. Example: with min 1, max 5 and both flags true,
     * 1 and 5 are dropped, and only values below 1 or above 5 are kept.
     */
    private final boolean closeMin;
    private final boolean closeMax;

    public EngineNumberNotBelongRangeFilter(SingleFieldSource fieldSource, Double min, Double max, boolean closeMin, boolean closeMax) {
        super(fieldSource);
        this.min = min;
        this.max = max;
        this.closeMin = closeMin;
        this.closeMax = closeMax;
    }

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }

    public boolean isCloseMin() {
        return closeMin;
    }

    public boolean isCloseMax() {
        return closeMax;
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
