/*
 * Constant leaf with no value of its own. It still carries a field source, as every single filter
 * must.
 */
package com.solberix.common.api.authority.filter;

/**
 * Lets no row pass.
 */
public class EngineFalseFilter extends EngineSingleFilter {

    public EngineFalseFilter(SingleFieldSource fieldSource) {
        super(fieldSource);
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
