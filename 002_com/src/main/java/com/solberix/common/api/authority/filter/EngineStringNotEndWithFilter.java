/*
 * Negated suffix test holding one String, dispatched to its own visit overload.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps strings not ending with the value.
 */
public class EngineStringNotEndWithFilter extends EngineSingleFilter {

    /**
     * Not checked for null or emptiness.
     */
    private final String value;

    public EngineStringNotEndWithFilter(SingleFieldSource fieldSource, String value) {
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
