/*
 * Base of every leaf filter. It holds the field source and bridges the two visitor types.
 */
package com.solberix.common.api.authority.filter;

/**
 * A filter on one field.
 */
public abstract class EngineSingleFilter implements EngineFilter {

    private final SingleFieldSource fieldSource;

    protected EngineSingleFilter(SingleFieldSource fieldSource) {
        this.fieldSource = fieldSource;
    }

    public SingleFieldSource getFieldSource() {
        return fieldSource;
    }

    public abstract <T> T accept(EngineSingleFilterVisitor<T> visitor);

    /**
     * Every leaf reaches an EngineFilterVisitor as a plain single filter. A visitor that needs the
     * concrete type calls the abstract accept with an EngineSingleFilterVisitor.
     */
    @Override
    public <T> T accept(EngineFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
