package com.solberix.api.bicriteria.biorders;

/**
 * An order of a widget: on a target, or on the groups of a dimension (by their value, by a target,
 * by a gist or in a custom sequence).
 */
public interface BIOrder {

    /**
     * The dimension or target ordered.
     */
    Object getHeader();

    /**
     * What the order is by; null when the header is ordered by its own value.
     */
    Object getGist();

    <T> T accept(BIOrderVisitor<T> visitor);
}
