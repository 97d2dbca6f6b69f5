/*
 * Leaf holding a list of untyped values and an int type. The list is kept by reference, not
 * copied.
 */
package com.solberix.common.api.authority.filter;

import java.util.List;

/**
 * Keeps values among the given values; the type tells how the values are chosen.
 */
public class EngineObjectBelongFilter extends EngineSingleFilter {

    private final List<Object> value;
    /**
     * The type is stored without validation; its meaning rests with the code that builds and reads
     * the filter.
     */
    private final int type;

    public EngineObjectBelongFilter(SingleFieldSource fieldSource, List<Object> value, int type) {
        super(fieldSource);
        this.value = value;
        this.type = type;
    }

    public List<Object> getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
