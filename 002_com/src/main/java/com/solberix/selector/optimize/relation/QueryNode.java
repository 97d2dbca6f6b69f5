/*
 * Common interface of plan operators: nodes expose ordered inputs, may swap one input by position,
 * and accept a visitor.
 */
package com.solberix.selector.optimize.relation;

import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

import java.util.Collections;
import java.util.List;

public interface QueryNode {
    default List<QueryNode> getInputs() {
        return Collections.emptyList();
    }
    /**
     * The default does nothing, as leaf nodes have no inputs to replace.
     */
    default void replaceInput(
            int ordinalInParent,
            QueryNode p) {
    }
    <T> T accept(QueryNodeVisitor<T> visitor);
}
