package com.solberix.api.bicriteria.bicondition;

/**
 * A filter of a widget, on a dimension (its groups) or on a target (its values).
 */
public interface BICondition {

    /**
     * The dimension or target the condition filters.
     */
    Object getHeader();

    <T> T accept(BIConditionVisitor<T> visitor);
}
