/*
 * Leaf keeping numbers below a Double, where close decides whether the value itself passes.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps numbers less than the value, or equal to it when close.
 */
public class EngineNumberSmallFilter extends EngineSingleFilter {

    private final Double value;
    /**
     * Example: value 0 with close false keeps -1 but not 0. With close true, 0 passes as well.
     */
    private final boolean close;

    public EngineNumberSmallFilter(SingleFieldSource fieldSource, Double value, boolean close) {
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
