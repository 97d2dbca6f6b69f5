package com.solberix.api.criterion;

/**
 * Marker for query-model values that are never changed after construction, so they may be shared
 * and used as cache keys.
 */
public interface Immutable {
}
