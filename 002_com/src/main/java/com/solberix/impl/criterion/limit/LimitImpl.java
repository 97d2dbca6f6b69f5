/*
 * Immutable pair of a row count and a starting offset; equality, hashing and the JSON-like text
 * use both values.
 */
package com.solberix.impl.criterion.limit;

import com.solberix.api.criterion.limit.Limit;
import com.fr.stable.AssistUtils;

public class LimitImpl implements Limit {

    private final int limit;
    private final int offset;

    public LimitImpl(int limit, int offset) {
        this.limit = limit;
        this.offset = offset;
    }

    public LimitImpl(int limit) {
        // Without an offset, rows are taken from the start, offset 0.
        this(limit, 0);
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LimitImpl && limit == ((LimitImpl) o).limit && offset == ((LimitImpl) o).offset;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(limit, offset);
    }

    @Override
    public String toString() {
        return "{\"limit\":" + limit + ",\"offset\":" + offset + "}";
    }
}
