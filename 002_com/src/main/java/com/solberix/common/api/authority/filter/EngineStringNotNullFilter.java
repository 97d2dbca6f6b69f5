/*
 * Value-free leaf. Unlike EngineNotNullFilter, it also drops empty strings.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps strings that are neither null nor empty.
 */
public class EngineStringNotNullFilter extends EngineSingleFilter {

    public EngineStringNotNullFilter(SingleFieldSource fieldSource) {
        super(fieldSource);
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
