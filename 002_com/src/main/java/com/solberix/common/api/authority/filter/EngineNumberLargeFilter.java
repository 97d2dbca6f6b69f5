/*
 * Leaf keeping numbers above a Double, where close decides whether the value itself passes.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps numbers greater than the value, or equal to it when close.
 */
public class EngineNumberLargeFilter extends EngineSingleFilter {

    private final Double value;
    /**
     * Example: value 10 with close true keeps 10 and 11. With close false, 10 is dropped.
     */
    private final boolean close;

    public EngineNumberLargeFilter(SingleFieldSource fieldSource, Double value, boolean close) {
        super(fieldSource);
        this.value = value;
        this.close = close;
    }

    public Double getValue() {
        return value;
    }

    public boolean isClose() {
        return close;
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
