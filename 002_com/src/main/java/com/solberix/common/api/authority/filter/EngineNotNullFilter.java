/*
 * Counterpart of EngineIsNullFilter. It stores nothing beyond the field source and dispatches to
 * its own overload.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps rows whose value is not null.
 */
public class EngineNotNullFilter extends EngineSingleFilter {

    public EngineNotNullFilter(SingleFieldSource fieldSource) {
        super(fieldSource);
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
