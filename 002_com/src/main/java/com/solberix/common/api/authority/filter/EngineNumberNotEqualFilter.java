/*
 * Negated equality on a number field, holding one Double.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps numbers other than the value.
 */
public class EngineNumberNotEqualFilter extends EngineSingleFilter {

    /**
     * Stored as given; a null value is not rejected here.
     */
    private final Double value;

    public EngineNumberNotEqualFilter(SingleFieldSource fieldSource, Double value) {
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
