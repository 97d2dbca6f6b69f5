/*
 * Negated substring test holding one String, dispatched to its own visit overload.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps strings not containing the value.
 */
public class EngineStringNotContainFilter extends EngineSingleFilter {

    /**
     * Stored as given, even when null.
     */
    private final String value;

    public EngineStringNotContainFilter(SingleFieldSource fieldSource, String value) {
        super(fieldSource);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
