/*
 * Caches objects per user session and per business id in one shared map, dropping any entry left
 * untouched for five minutes. A caller first binds a session id to the current thread with
 * registerSessionId, then reads, writes or removes objects by business id, and the two ids are
 * joined into one map key. ExpireMap stores each value in a Wrapper stamped with its last access
 * time. One daemon thread shared by all ExpireMap instances sweeps every registered map every five
 * seconds and removes entries whose stamp is older than that map's delay. Reading a value through
 * get, a view or an entry refreshes its stamp, so expiry slides with use rather than counting from
 * insertion.
 */
package com.solberix.burger.etl.api.cache;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * 基于用户session的缓存管理，目前自带5分钟过期策略
 */
public abstract class SessionBasedCacheManager {

    /**
     * 1000 * 60 * 5 = 300000 ms; with the five-second sweep, an idle entry can survive up to about
     * 305 seconds.
     */
    private static final long SESSION_EXPIRE_INTERVAL = 1000 * 60 * 5; // session 过期策略
    private static final String SEPARATOR = "-"; // session 连接符
    /**
     * Each thread sees only the id it registered, so the key is built from whatever the current
     * thread last set.
     */
    private static ThreadLocal<String> sessionId = new ThreadLocal<String>(); // sessionId存储
    /**
     * A single static map holds the objects of every session, told apart only by the session
     * prefix in the key.
     */
    private static ExpireMap<String, Object> expireMap = new ExpireMap<String, Object>(SESSION_EXPIRE_INTERVAL);

    /**
     * Must run on the same thread before the get, put and remove calls; a thread that never
     * registered builds keys starting with "null", because Java string concatenation turns a null
     * id into that text.
     */
    public static void registerSessionId(String sessionId) {
        SessionBasedCacheManager.sessionId.set(sessionId);
    }

    /**
     * The cast is unchecked, so a stored object of another type fails with ClassCastException only
     * where the caller assigns the result; a missing or expired key returns null.
     */
    public static <T> T getSessionObj(String businessId) {
        return (T) expireMap.get(getBusinessSessionKey(businessId));
    }

    public static <T> void putSessionObj(String businessId, T sessionObj) {
        expireMap.put(getBusinessSessionKey(businessId), sessionObj);
    }

    public static <T> void removeSessionObj(String businessId) {
        expireMap.remove(getBusinessSessionKey(businessId));
    }

    /**
     * Example: session "abc" and business id "table1" give the key "abc-table1".
     */
    private static String getBusinessSessionKey(String businessId) {
        return sessionId.get() + SEPARATOR + businessId;
    }

    /**
     * Map whose entries expire after delayTimeInMs without access; values are wrapped with a
     * timestamp, and all Map methods translate between wrapped and plain values.
     */
    public static class ExpireMap<K, V> implements Map<K, V> {
        private static final int THREAD_CHECK_INTERVAL = 1000 * 5;
        private static final String THREAD_NAME = "expire-map-thread";
        private static Thread thread;

        /**
         * Every constructed ExpireMap adds itself here, and the sweeper thread visits each one on
         * every pass from then on.
         */
        private static List<ExpireMap> allDelayMaps = new Vector<ExpireMap>();

        static {
            // Started once when the class loads, this thread serves all ExpireMap instances.
            thread = new Thread(() -> {
                while (true) {
                    try {
                        if (!allDelayMaps.isEmpty()) {
                            long currentTime = System.currentTimeMillis();
                            // Indexing with a fresh size() on each pass lets maps added to the
                            // Vector during a sweep be picked up without a
                            // ConcurrentModificationException.
                            for (int index = 0; index < allDelayMaps.size(); index++) {
                                ExpireMap map = allDelayMaps.get(index);
                                // Example: now 1,000,000 and delay 300,000 give a cutoff of
                                // 700,000; an entry stamped 650,000 is removed, one stamped
                                // 720,000 stays.
                                long expiredTime = currentTime - map.delayTimeInMs;
                                // The sweep reads getUpdateTime rather than getValue, so checking
                                // an entry does not refresh it; ConcurrentHashMap views are weakly
                                // consistent, so puts running alongside do not break the removal.
                                map.internalMap.entrySet().removeIf(entry -> ((Wrapper) ((Map.Entry) entry).getValue()).getUpdateTime() < expiredTime);
                            }
                        }
                        Thread.sleep(THREAD_CHECK_INTERVAL);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    } catch (Exception e) {
                        // Any other exception is logged and the loop keeps running.
                        FineLoggerFactory.getLogger().warn("Ignored delay map exception.", e);
                    }
                }
            });
            thread.setName(THREAD_NAME);
            // As a daemon, the sweeper does not keep the JVM alive at shutdown.
            thread.setDaemon(true);
            thread.start();
        }

        private ConcurrentHashMap<K, Wrapper<V>> internalMap = new ConcurrentHashMap<K, Wrapper<V>>();
        private long delayTimeInMs;

        public ExpireMap(long delayTimeInMs) {
            this.delayTimeInMs = delayTimeInMs;
            allDelayMaps.add(this);
        }

        public ExpireMap(long time, TimeUnit timeUnit) {
            this(timeUnit.toMillis(time));
        }

        @Override
        public int size() {
            return internalMap.size();
        }

        @Override
        public boolean isEmpty() {
            return internalMap.isEmpty();
        }

        @Override
        public boolean containsKey(Object key) {
            // Unlike get, this checks the key without refreshing its timestamp.
            return internalMap.containsKey(key);
        }

        @Override
        public boolean containsValue(Object value) {
            // Reads each wrapper through getValue until a match is found, so every entry it scans
            // gets its timestamp refreshed.
            return internalMap.values().stream().anyMatch(entry -> entry.getValue().equals(value));
        }

        @Override
        public V get(Object key) {
            // The returned value's wrapper is stamped with the current time, pushing back its
            // expiry.
            Wrapper<V> wrapper = internalMap.get(key);
            return wrapper != null ? wrapper.getValue() : null;
        }

        @Override
        public V put(K key, V value) {
            // A new wrapper is created even when the key exists, so the entry's timestamp restarts
            // from this put.
            Wrapper<V> old = internalMap.put(key, new Wrapper<>(value));
            return old != null ? old.getValue() : null;
        }

        @Override
        public V remove(Object key) {
            Wrapper<V> old = internalMap.remove(key);
            return old != null ? old.getValue() : null;
        }

        @Override
        public void putAll(Map<? extends K, ? extends V> m) {
            // All wrappers are built first, then copied in with one putAll.
            Map<K, Wrapper<V>> tempMap = new HashMap<K, Wrapper<V>>(m.size());
            for (Entry<? extends K, ? extends V> entry : m.entrySet()) {
                tempMap.put(entry.getKey(), new Wrapper<>(entry.getValue()));
            }
            internalMap.putAll(tempMap);
        }

        @Override
        public void clear() {
            internalMap.clear();
        }

        @Override
        public Set<K> keySet() {
            // This is ConcurrentHashMap's own key view, so removing a key through it removes the
            // entry from the map.
            return internalMap.keySet();
        }

        @Override
        public Collection<V> values() {
            // Each call returns a new view backed by internalMap; it reflects later changes and
            // cannot be used to add or remove values.
            return new ValueCollection();
        }

        @Override
        public Set<Entry<K, V>> entrySet() {
            return new EntrySet();
        }

        /**
         * Shared base for the read-only views: size and emptiness come from the outer map, toArray
         * walks iterator() through the default spliterator, and every bulk or mutating method
         * throws UnsupportedOperationException.
         */
        private abstract class CommonCollection<T> implements Collection<T> {
            @Override
            public int size() {
                return ExpireMap.this.size();
            }

            @Override
            public boolean isEmpty() {
                return ExpireMap.this.isEmpty();
            }

            @Override
            public Object[] toArray() {
                // Reading each element goes through getValue, so converting a view to an array
                // refreshes every entry it returns.
                return StreamSupport.stream(spliterator(), false).toArray();
            }

            @Override
            public <T> T[] toArray(T[] a) {
                return StreamSupport.stream(spliterator(), false).collect(Collectors.toList()).toArray(a);
            }

            @Override
            public boolean add(T v) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean remove(Object o) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean containsAll(Collection<?> c) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean addAll(Collection<? extends T> c) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean removeAll(Collection<?> c) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean retainAll(Collection<?> c) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void clear() {
                throw new UnsupportedOperationException();
            }
        }

        private class ValueCollection extends CommonCollection<V> {
            @Override
            public boolean contains(Object o) {
                return containsValue(o);
            }

            @Override
            public Iterator<V> iterator() {
                return new ValueIterator();
            }
        }

        /**
         * Adapts an internal entry so callers see the plain value instead of the Wrapper.
         */
        private class WrappedEntry implements Entry<K, V> {
            Entry<K, Wrapper<V>> internalEntry;

            private WrappedEntry(Entry<K, Wrapper<V>> entry) {
                this.internalEntry = entry;
            }

            @Override
            public K getKey() {
                return internalEntry.getKey();
            }

            @Override
            public V getValue() {
                return internalEntry.getValue().getValue();
            }

            /**
             * Writes into the existing wrapper in place, so the map sees the new value at once and
             * its timestamp is refreshed.
             */
            @Override
            public V setValue(V value) {
                return internalEntry.getValue().setValue(value);
            }
        }

        private class EntryIterator implements Iterator<Entry<K, V>> {
            private Iterator<Entry<K, Wrapper<V>>> internalIterator = internalMap.entrySet().iterator();

            @Override
            public boolean hasNext() {
                return internalIterator.hasNext();
            }

            @Override
            public Entry<K, V> next() {
                Entry<K, Wrapper<V>> entry = internalIterator.next();
                if (entry == null) {
                    return null;
                }
                return new WrappedEntry(entry);
            }
        }

        private class ValueIterator implements Iterator<V> {
            private Iterator<Wrapper<V>> internalIterator = internalMap.values().iterator();

            @Override
            public boolean hasNext() {
                return internalIterator.hasNext();
            }

            @Override
            public V next() {
                Wrapper<V> wrapper = internalIterator.next();
                return wrapper != null ? wrapper.getValue() : null;
            }
        }

        /**
         * The size and emptiness overrides repeat the base class, and iteration yields
         * WrappedEntry objects over the live internal map.
         */
        private class EntrySet extends CommonCollection<Entry<K, V>> implements Set<Entry<K, V>> {
            @Override
            public int size() {
                return ExpireMap.this.size();
            }

            @Override
            public boolean isEmpty() {
                return ExpireMap.this.isEmpty();
            }

            @Override
            public boolean contains(Object o) {
                // A non-Entry argument throws ClassCastException; the lookup by key also refreshes
                // that entry's timestamp before the values are compared with AssistUtils.equals.
                Entry entry = (Entry) o;
                V value = ExpireMap.this.get(entry.getKey());
                return AssistUtils.equals(value, entry.getValue());
            }

            @Override
            public Iterator<Entry<K, V>> iterator() {
                return new EntryIterator();
            }
        }

        /**
         * Pairs a value with the time of its last creation, read or write, which is the timestamp
         * the sweeper compares against the cutoff.
         */
        private static class Wrapper<V> {
            private V value;
            private long updateTime;

            private Wrapper(V value) {
                this.value = value;
                update();
            }

            /**
             * Any read counts as use, which is what makes expiry sliding rather than fixed.
             */
            public V getValue() {
                update();
                return value;
            }

            public V setValue(V value) {
                V oldValue = this.value;
                this.value = value;
                update();
                return oldValue;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void update() {
                updateTime = System.currentTimeMillis();
            }
        }
    }
}
