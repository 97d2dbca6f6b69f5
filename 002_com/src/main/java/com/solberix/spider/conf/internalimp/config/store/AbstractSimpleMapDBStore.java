/*
 * Base for map stores backed by a MapConf holder, with the same write pattern as the configuration
 * store base. Each put, bulk put, remove, bulk remove and clear goes through Configurations.update
 * with a Worker that targets this store's runtime class, and reads query the holder directly. Bulk
 * operations skip empty input and apply every entry inside one Worker.
 */
package com.solberix.spider.conf.internalimp.config.store;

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

public abstract class AbstractSimpleMapDBStore<K, V> extends DefaultConfiguration {
    private MapConf<Map<K, V>> mapHolder;
    /**
     * Set to getClass() in the constructor, so updates target the concrete subclass.
     */
    private Class clazz;

    public AbstractSimpleMapDBStore(MapConf<Map<K, V>> mapHolder) {
        this.mapHolder = mapHolder;
        clazz = this.getClass();
    }

    public void put(K key, V value) {
        holderPut(key, value);
    }

    public void putAll(final Map<K, V> map) {
        // Returns early on an empty map, so no update is started.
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

    /**
     * Protected so subclasses can reuse the single-key update path; put() only delegates to this
     * method.
     */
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

    public void remove(K key) {
        holderRemove(key);
    }

    /**
     * Returns the key set of the holder's map without a copy, unlike getAll().
     */
    public Set<K> keySet() {
        return mapHolder.get().keySet();
    }

    public void removeAll(final Collection<K> keySet) {
        // Returns early on an empty collection, so no update is started.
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

    public Map<K, V> getAll() {
        // A HashMap copy, so changes to the result do not reach the holder.
        return new HashMap<>(mapHolder.get());
    }

    public boolean containsKey(K confKey) {
        // Membership is decided by the value, so a key stored with a null value reports false.
        return !NullUtils.isNull(mapHolder.get(confKey));
    }

    /**
     * Empties the holder through doClear() inside one update.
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
