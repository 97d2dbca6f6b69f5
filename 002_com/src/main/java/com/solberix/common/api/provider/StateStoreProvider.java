/*
 * Contract for named key-value stores shared across the server, in a lasting kind and a cleanable
 * kind; the default comes from ProviderFactory.
 */
package com.solberix.common.api.provider;

import java.io.Serializable;
import java.util.Map;

/**
 * Named stores of state shared by the parts of the server, each mapping keys to values.
 */
public interface StateStoreProvider {

    /**
     * A store kept as long as the server runs.
     */
    <T extends Serializable> StatusStore<T> getStore(String name);

    /**
     * A store whose content may be dropped when the server starts again.
     */
    <T extends Serializable> StatusStore<T> getCleanableStore(String name);

    /**
     * A store of values by key.
     *
     * @param <T> type of the values
     */
    interface StatusStore<T> {

        /**
         * The stored value for the key, or whatever the implementation gives for an absent one.
         */
        T get(String key);

        /**
         * Stores without a timeout, replacing any value under the key.
         */
        void put(String key, T value);

        /**
         * Puts a value that is dropped once timeoutMillis milliseconds have passed; a
         * non-positive timeout keeps it until it is replaced or removed.
         */
        void put(String key, T value, long timeoutMillis);

        /**
         * Removes the key and returns the value it held.
         */
        T remove(String key);

        /**
         * Empties this store only; other named stores keep their content.
         */
        void clear();

        /**
         * A copy of all entries.
         */
        Map<String, T> getAll();
    }
}
