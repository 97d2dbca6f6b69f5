/*
 * Value-free leaf that tests only the field named by its source. The string variant also keeps
 * empty strings.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps rows whose value is null.
 */
public class EngineIsNullFilter extends EngineSingleFilter {

    public EngineIsNullFilter(SingleFieldSource fieldSource) {
        super(fieldSource);
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
