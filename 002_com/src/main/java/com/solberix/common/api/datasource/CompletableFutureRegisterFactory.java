/*
 * Keeps a registry whose storage lives in subclasses behind realRegister, realGet, realRemove and
 * realClear. This class tracks the keys in registration order and a future for each registration.
 * register stores the value and completes its future before returning, so checkAllRegisterFinish
 * only waits for registrations still inside realRegister.
 */
package com.solberix.common.api.datasource;

import com.solberix.exception.RuntimeEngineException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A registry whose entries are registered while the server starts, possibly from several threads.
 * Each key is remembered in the order it was registered; {@link #checkAllRegisterFinish()} waits
 * until every registration running has ended.
 *
 * @param <K> key
 * @param <V> registered value
 */
public abstract class CompletableFutureRegisterFactory<K, V> {

    private final Map<K, CompletableFuture<V>> futures = new ConcurrentHashMap<>();
    private final List<K> keys = new CopyOnWriteArrayList<>();

    /**
     * Registers the value under the key; the subclass stores it in {@link #realRegister}.
     */
    public void register(K key, V value) {
        CompletableFuture<V> future = new CompletableFuture<>();
        // The future is put before the value is stored, so a concurrent checkAllRegisterFinish
        // waits on it; registering a key again replaces its future.
        futures.put(key, future);
        try {
            realRegister(value);
            // Keeps one entry per key: a key registered twice stays at its first position.
            if (!keys.contains(key)) {
                keys.add(key);
            }
            future.complete(value);
        } catch (RuntimeException e) {
            // A failed registration leaves no future behind, and the exception still reaches the
            // caller.
            futures.remove(key);
            future.completeExceptionally(e);
            throw e;
        }
    }

    public V get(K key) {
        // A null key returns null without calling realGet.
        return key == null ? null : realGet(key);
    }

    public List<K> getAllKeys() {
        return new ArrayList<>(keys);
    }

    public void remove(K key) {
        realRemove(key);
        keys.remove(key);
        futures.remove(key);
    }

    public void clear() {
        realClear();
        keys.clear();
        futures.clear();
    }

    /**
     * Waits for every registration that started; a failed one is reported.
     */
    protected void checkAllRegisterFinish() {
        for (Map.Entry<K, CompletableFuture<V>> entry : futures.entrySet()) {
            try {
                // Each future gets up to 30 seconds; a timeout, an interruption or a failure
                // becomes a RuntimeEngineException naming the key.
                entry.getValue().get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new RuntimeEngineException("register of " + entry.getKey() + " did not finish", e);
            }
        }
    }

    protected abstract void realRegister(V value);

    protected abstract V realGet(K key);

    protected abstract void realRemove(K key);

    protected abstract void realClear();
}
