/*
 * Keyed store built on a plain MapConf holder with the same write discipline as the
 * ObjectMapConf-based store. Each put, remove, batch and clear runs inside Configurations.update
 * with the concrete subclass as the Worker's target, and reads go directly to the holder.
 * Single-key put and remove go through the protected holderPut and holderRemove, which subclasses
 * can call or override.
 */
package com.solberix.direct.persist.store;

import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Configuration;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.impl.MapConf;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AbstractSimpleMapDBStoreFD<K, V> extends DefaultConfiguration {
    private MapConf<Map<K, V>> mapHolder;
    /**
     * Set from getClass() in the constructor, so targets() names the concrete subclass.
     */
    private Class clazz;

    public AbstractSimpleMapDBStoreFD(MapConf<Map<K, V>> mapHolder) {
        this.mapHolder = mapHolder;
        this.clazz = getClass();
    }

    public void put(K key, V value) {
        holderPut(key, value);
    }

    /**
     * Empty input returns without an update; otherwise all entries are put inside one Worker.
     */
    public void putAll(final Map<K, V> map) {
        if (CollectionUtils.isEmptyMap(map)) {
            return;
        }
        Configurations.update(new Worker() {
            @Override
            public void run() {
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    mapHolder.put(entry.getKey(), entry.getValue());
                }
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{clazz};
            }
        });
    }

    protected void holderPut(final K key, final V value) {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                mapHolder.put(key, value);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{clazz};
            }
        });
    }

    public V get(K key) {
        return (V) mapHolder.get(key);
    }

    public void remove(final K key) {
        holderRemove(key);
    }

    /**
     * Returns the key set of the holder's map as it is, with no copy made here, unlike getAll.
     */
    public Set<K> keySet() {
        return mapHolder.get().keySet();
    }

    public void removeAll(final Collection<K> keySet) {
        if (CollectionUtils.isEmpty(keySet)) {
            return;
        }
        Configurations.update(new Worker() {
            @Override
            public void run() {
                for (K key : keySet) {
                    mapHolder.remove(key);
                }
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{clazz};
            }
        });
    }

    protected void holderRemove(final K key) {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                mapHolder.remove(key);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{clazz};
            }
        });
    }

    /**
     * Copies the holder's map into a new HashMap, so changes to the result stay out of the store.
     */
    public Map<K, V> getAll() {
        return new HashMap<>(mapHolder.get());
    }

    /**
     * Presence is decided by the value rather than the key: a key whose stored value NullUtils
     * judges null counts as absent, unlike containsConfKey in the ObjectMapConf-based store.
     */
    public boolean containsKey(K key) {
        return !NullUtils.isNull(mapHolder.get(key));
    }

    /**
     * doClear runs inside an update, like the other writes.
     */
    public void clear() {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                mapHolder.doClear();
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{clazz};
            }
        });
    }

}
