package com.solberix.selector.api.limit;

/**
 * Row window of a selector query: at most {@link #getLimit()} rows after skipping {@link #getOffset()}. It is
 * the criteria API's limit, so a selector limit can be handed on to a criteria builder as it is.
 */
public interface Limit extends com.solberix.api.criterion.limit.Limit {
}
