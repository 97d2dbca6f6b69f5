/*
 * Extends the keyed Store contract with bulk writes from a map and bulk removal by a collection of
 * keys.
 */
package com.solberix.spider.common.api.structure.store;

import java.util.Collection;
import java.util.Map;

/**
 * A keyed configuration store. Besides the Store operations it writes and removes in bulk.
 */
public interface ConfStore<K, E> extends Store<K, E> {

    void putAll(Map<K, E> map);

    void removeAll(Collection<K> keys);
}
