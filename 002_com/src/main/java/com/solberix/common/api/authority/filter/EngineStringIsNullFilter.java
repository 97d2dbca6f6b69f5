/*
 * Value-free leaf. Unlike EngineIsNullFilter, it also keeps empty strings.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps strings that are null or empty.
 */
public class EngineStringIsNullFilter extends EngineSingleFilter {

    public EngineStringIsNullFilter(SingleFieldSource fieldSource) {
        super(fieldSource);
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
