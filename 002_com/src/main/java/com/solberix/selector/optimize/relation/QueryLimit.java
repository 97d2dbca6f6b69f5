/*
 * Keeps offset and limit as plain ints fixed at construction, and accept routes to the visitor's
 * QueryLimit method.
 */
package com.solberix.selector.optimize.relation;

import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

/**
 * Row window over one input: skips offset rows and keeps at most limit rows.
 */
public class QueryLimit extends SingleInput {

    private final int offset;
    private final int limit;

    /**
     * No checks are made, so a negative offset or limit is kept unchanged.
     */
    public QueryLimit(QueryNode input, int offset, int limit) {
        super(input);
        this.offset = offset;
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public <T> T accept(QueryNodeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
