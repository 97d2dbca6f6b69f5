/*
 * Cache contract keyed by table key; lookups also take the query criteria, while stores do not.
 */
package com.solberix.spider.impl.bi.cache;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;

public interface BITableCache<T> {

    T queryCache(BITableKey key, BICriteria biCriteria);

    void putCache(BITableKey key, T t);
}
