/*
 * Contract for a keyed result store: results are put under a HyperTableKey and queried back with
 * that key plus criteria of type C.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache;

public interface TableCache<T, C> {
    T queryCache(HyperTableKey hyperTableKey, C criteria);

    void putCache(HyperTableKey hyperTableKey, T result);
}
