/*
 * Leaf comparing a number field with one Double, dispatched to its own visit overload.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps numbers equal to the value.
 */
public class EngineNumberEqualFilter extends EngineSingleFilter {

    /**
     * Boxed, so it may be null; no check is made here.
     */
    private final Double value;

    public EngineNumberEqualFilter(SingleFieldSource fieldSource, Double value) {
        super(fieldSource);
        this.value = value;
    }

    public Double getValue() {
        return value;
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
