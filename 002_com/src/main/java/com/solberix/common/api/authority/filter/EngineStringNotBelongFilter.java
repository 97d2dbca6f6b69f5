/*
 * Negated membership over strings, with the same list and int type as the belong variant.
 */
package com.solberix.common.api.authority.filter;

import java.util.List;

/**
 * Keeps strings not among the values; the type tells how the values are chosen.
 */
public class EngineStringNotBelongFilter extends EngineSingleFilter {

    private final List<String> values;
    /**
     * Neither the type nor the list is checked, so a null list reaches visitors as null.
     */
    private final int type;

    public EngineStringNotBelongFilter(SingleFieldSource fieldSource, List<String> values, int type) {
        super(fieldSource);
        this.values = values;
        this.type = type;
    }

    public List<String> getValues() {
        return values;
    }

    public int getType() {
        return type;
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
