/*
 * Decides whether a cached value fits a query, then adapts the value to that query.
 */
package com.solberix.spider.impl.bi.cache;

import com.solberix.api.bicriteria.BICriteria;

public interface CacheStrategy<T> {
    boolean match(T cacheValue, BICriteria query);

    void apply(T cacheValue, BICriteria query);
}
