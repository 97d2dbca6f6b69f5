/*
 * Leaf testing a prefix, holding one String and dispatched to its own visit overload.
 */
package com.solberix.common.api.authority.filter;

/**
 * Keeps strings starting with the value.
 */
public class EngineStringStartWithFilter extends EngineSingleFilter {

    /**
     * A null value is stored unchecked.
     */
    private final String value;

    public EngineStringStartWithFilter(SingleFieldSource fieldSource, String value) {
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
