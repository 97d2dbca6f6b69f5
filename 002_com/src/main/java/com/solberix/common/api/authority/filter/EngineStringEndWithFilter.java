/*
 * Leaf testing a suffix, holding one String and dispatched to its own visit overload.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps strings ending with the value.
 */
public class EngineStringEndWithFilter extends EngineSingleFilter {

    /**
     * Not checked for null or emptiness.
     */
    private final String value;

    public EngineStringEndWithFilter(SingleFieldSource fieldSource, String value) {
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
