/*
 * An immutable pair of row count and offset, compared by value.
 */
package com.solberix.selector.impl.limit;

import com.solberix.selector.api.limit.Limit;
import com.fr.stable.AssistUtils;

/**
 * A fixed row window.
 */
public class LimitImpl implements Limit {

    private final int limit;
    private final int offset;

    /**
     * Neither value is range-checked here; both are stored as given.
     */
    public LimitImpl(int limit, int offset) {
        this.limit = limit;
        this.offset = offset;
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
        // Only another LimitImpl can be equal; another Limit with the same numbers is not.
        return o instanceof LimitImpl && limit == ((LimitImpl) o).limit && offset == ((LimitImpl) o).offset;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(limit, offset);
    }

    @Override
    public String toString() {
        // For example, limit 10 and offset 20 give {"limit":10,"offset":20}.
        return "{\"limit\":" + limit + ",\"offset\":" + offset + "}";
    }
}
