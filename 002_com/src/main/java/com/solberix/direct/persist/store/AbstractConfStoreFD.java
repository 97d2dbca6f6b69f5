/*
 * Base for configuration stores that keep a typed key-value map in an ObjectMapConf holder. Reads
 * go straight to the holder. Every write, whether a single or batch put, a remove or a clear, is
 * wrapped in a Configurations.update call whose Worker names the concrete subclass as its target.
 * Batch operations skip the update entirely when given empty input; otherwise they apply all
 * entries inside one Worker.
 */
package com.solberix.direct.persist.store;

import com.solberix.utils.CollectionUtils;
import com.fr.config.Configuration;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractConfStoreFD<K, V> extends DefaultConfiguration {
    protected ObjectMapConf<Map<K, V>> mapHolder;
    /**
     * Captured as getClass() in the constructor, so it is the concrete subclass rather than this
     * abstract type; every Worker returns it from targets().
     */
    protected Class clazz;

    public AbstractConfStoreFD(ObjectMapConf<Map<K, V>> mapHolder) {
        this.mapHolder = mapHolder;
        this.clazz = getClass();
    }

    public void putConf(final K key, final V value) {
        holderPut(key, value);
    }

    private void holderPut(final K key, final V value) {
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

    public V getConf(K key) {
        return (V) mapHolder.get(key);
    }

    public void removeConf(final K key) {
        holderRemove(key);
    }

    private void holderRemove(final K key) {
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
     * Returns a copy, so the caller can change the returned map without touching the holder's map.
     */
    public Map<K, V> getAllConf() {
        return new HashMap<>(mapHolder.get());
    }

    public boolean containsConfKey(K key) {
        return mapHolder.containsKey(key);
    }

    /**
     * A map that CollectionUtils judges empty returns at once without opening an update. Otherwise
     * one update carries every entry: three entries, for example, give one Worker that runs three
     * puts.
     */
    public void putAllConf(final Map<K, V> map) {
        if (CollectionUtils.isEmptyMap(map)) {
            return;
        }
        holderPutAll(map);
    }

    private void holderPutAll(final Map<K, V> map) {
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
     * The same early return applies to an empty key collection; keys absent from the map are
     * passed to remove like any other.
     */
    public void removeAllConf(final Collection<K> keySet) {
        if (CollectionUtils.isEmpty(keySet)) {
            return;
        }
        holderRemoveAll(keySet);
    }

    private void holderRemoveAll(final Collection<K> keySet) {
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
