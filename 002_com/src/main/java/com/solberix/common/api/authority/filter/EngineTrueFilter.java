/*
 * Constant leaf that keeps a field source only because EngineSingleFilter requires one; no value
 * is stored.
 */
package com.solberix.common.api.authority.filter;

/**
 * Lets every row pass.
 */
public class EngineTrueFilter extends EngineSingleFilter {

    public EngineTrueFilter(SingleFieldSource fieldSource) {
        super(fieldSource);
    }

    @Override
    public <T> T accept(EngineSingleFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
