/*
 * Each value is stored with a deadline equal to its put time plus a fixed interval, in a
 * ConcurrentHashMap of value-and-deadline pairs. get and remove treat a passed deadline as absent.
 * put sweeps out every expired entry before adding, so stale entries are only dropped on writes or
 * when an expired key is read.
 */
package com.solberix.direct.burger.etl.impl.cache;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe map whose entries expire a fixed time after they were put. An expired entry reads
 * as absent; expired entries are dropped whenever the map is written.
 */
public class ExpireMap<K, V> {

    private final long expireInterval;
    private final Map<K, Entry<V>> map = new ConcurrentHashMap<>();

    /**
     * @param expireInterval milliseconds an entry lives after it is put
     */
    public ExpireMap(long expireInterval) {
        this.expireInterval = expireInterval;
    }

    public V get(K key) {
        Entry<V> entry = map.get(key);
        if (entry == null) {
            return null;
        }
        if (entry.isExpired(System.currentTimeMillis())) {
            // The two-argument remove drops the entry only if it is still this same entry. A fresh
            // value put by another thread in between is kept.
            map.remove(key, entry);
            return null;
        }
        return entry.value;
    }

    public void put(K key, V value) {
        long now = System.currentTimeMillis();
        // Sweeping first keeps the map limited to entries put within the last interval, at the
        // cost of a full scan on every put.
        removeExpired(now);
        // With an interval of 5000 and a put at time 1000, the entry expires at 6000. Putting the
        // same key again restarts the deadline.
        map.put(key, new Entry<>(value, now + expireInterval));
    }

    public V remove(K key) {
        Entry<V> entry = map.remove(key);
        // An expired entry is still taken out of the map, but its value is not returned.
        return entry == null || entry.isExpired(System.currentTimeMillis()) ? null : entry.value;
    }

    private void removeExpired(long now) {
        Iterator<Entry<V>> it = map.values().iterator();
        while (it.hasNext()) {
            if (it.next().isExpired(now)) {
                it.remove();
            }
        }
    }

    private static class Entry<V> {
        private final V value;
        private final long expireTime;

        private Entry(V value, long expireTime) {
            this.value = value;
            this.expireTime = expireTime;
        }

        private boolean isExpired(long now) {
            // Expiry is inclusive: at exactly expireTime the entry already reads as absent.
            return now >= expireTime;
        }
    }
}
