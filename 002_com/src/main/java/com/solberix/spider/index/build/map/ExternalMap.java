package com.solberix.spider.index.build.map;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A map too large for memory: entries are kept in memory, sorted by key, up to bufferSize of them;
 * a new key past that first writes them out to a new spill, and memory starts afresh with it (so
 * a value just put stays in memory, where its caller may go on filling it).
 * getIterator goes over every entry, spilled or not, in key order, the values of one key from all
 * spills merged (oldest first). get and put only see the entries in memory.
 */
public abstract class ExternalMap<K, V> extends AbstractMap<K, V> {
    private final int bufferSize;
    private final Comparator<K> comparator;
    private TreeMap<K, V> memory;
    private int spillCount;

    protected ExternalMap(int bufferSize, Comparator<K> comparator) {
        this.bufferSize = Math.max(1, bufferSize);
        this.comparator = comparator;
        this.memory = new TreeMap<K, V>(comparator);
    }

    /**
     * An entry of the map.
     */
    public interface Entry<K, V> {
        K getKey();

        V getValue();
    }

    /**
     * @return the store the spill with the given number is written to and read from
     */
    protected abstract ExternalMapIO<K, V> createIO(int spillIndex);

    /**
     * @return the two values of one key put together, the older one first
     */
    protected abstract V merge(V older, V newer);

    /**
     * Deletes what the spills left on disk.
     */
    public abstract void release();

    protected int getSpillCount() {
        return spillCount;
    }

    @Override
    public V get(Object key) {
        return memory.get(key);
    }

    @Override
    public V put(K key, V value) {
        if (memory.size() >= bufferSize && !memory.containsKey(key)) {
            spill();
        }
        return memory.put(key, value);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return memory.entrySet();
    }

    private void spill() {
        try (ExternalMapIO<K, V> io = createIO(spillCount)) {
            io.setSize(memory.size());
            for (Map.Entry<K, V> entry : memory.entrySet()) {
                io.write(entry.getKey(), entry.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException("spill of external map failed", e);
        }
        spillCount++;
        memory = new TreeMap<K, V>(comparator);
    }

    /**
     * @return every entry in key order
     */
    public Iterator<Entry<K, V>> getIterator() {
        TreeMap<K, V> merged = new TreeMap<K, V>(comparator);
        for (int i = 0; i < spillCount; i++) {
            try (ExternalMapIO<K, V> io = createIO(i)) {
                addAll(merged, io.read());
            } catch (IOException e) {
                throw new IllegalStateException("read of external map spill failed", e);
            }
        }
        addAll(merged, memory);
        final Iterator<Map.Entry<K, V>> iterator = merged.entrySet().iterator();
        return new Iterator<Entry<K, V>>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Entry<K, V> next() {
                final Map.Entry<K, V> next = iterator.next();
                return new Entry<K, V>() {
                    @Override
                    public K getKey() {
                        return next.getKey();
                    }

                    @Override
                    public V getValue() {
                        return next.getValue();
                    }
                };
            }
        };
    }

    private void addAll(TreeMap<K, V> target, Map<K, V> source) {
        for (Map.Entry<K, V> entry : source.entrySet()) {
            V old = target.get(entry.getKey());
            target.put(entry.getKey(), old == null ? entry.getValue() : merge(old, entry.getValue()));
        }
    }
}
