/*
 * Base for configuration stores that keep key-value pairs in an ObjectMapConf holder. Reads go
 * straight to the holder. Each write (put, remove, bulk put, bulk remove and clear) runs inside
 * Configurations.update as a Worker whose target is this store's runtime class. Bulk writes apply
 * all their keys inside one Worker, so they make up a single update.
 */
package com.solberix.spider.conf.internalimp.config.store;

import com.solberix.utils.CollectionUtils;
import com.fr.config.Configuration;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractConfStore<K, V> extends DefaultConfiguration {
    protected ObjectMapConf<Map<K, V>> mapHolder;
    /**
     * Captured as getClass() in the constructor, so it holds the concrete subclass, and every
     * update names that subclass as its target.
     */
    protected Class clazz;

    public AbstractConfStore(ObjectMapConf<Map<K, V>> mapHolder) {
        this.mapHolder = mapHolder;
        clazz = this.getClass();
    }

    public void putConf(final K key, final V value) {
        holderPut(key, value);
    }

    private void holderPut(final K key, final V value) {
        // Wrapping the put in a Worker lets Configurations.update apply it to the configuration
        // given by targets() instead of writing the holder directly.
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
        // Unchecked cast of the holder's value; a missing key gives whatever the holder returns
        // for it.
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

    public Map<K, V> getAllConf() {
        // Copying means callers can change the returned map without changing the stored one.
        return new HashMap<>(mapHolder.get());
    }

    public boolean containsConfKey(K confKey) {
        return mapHolder.containsKey(confKey);
    }

    public void putAllConf(final Map<K, V> map) {
        // An empty input returns early, so no update is started for it.
        if (CollectionUtils.isEmptyMap(map)) {
            return;
        }
        holderPutAll(map);
    }

    private void holderPutAll(final Map<K, V> map) {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                // All entries are put inside the same run(), so the batch is one update rather
                // than one update per key.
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

    public void removeAllConf(final Collection<K> keySet) {
        // An empty key collection returns early, so no update is started for it.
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

    /**
     * Removes all entries through the holder's doClear() inside a single update.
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
