/*
 * Generic push contract: K picks the receivers, R is returned.
 */
package com.solberix.common.api.notify;

/**
 * Pushes a message to the browsers a key stands for.
 *
 * @param <K> the key: a table, a session, nothing
 * @param <R> what the push gives back
 */
public interface Notifier<K, R> {

    R notify(K key, Object message);
}
