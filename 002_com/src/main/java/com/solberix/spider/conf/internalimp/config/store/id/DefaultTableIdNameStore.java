/*
 * Keeps a two-way mapping between table ids and table names in two configuration map holders,
 * idMap from id to name and nameMap from name to id, held as inverses so each id has one name and
 * each name one id. Every write runs inside Configurations.update with a Worker whose target is
 * this class, while reads go straight to the holders. Callers get the shared instance through
 * getInstance, since the constructor is private.
 */
package com.solberix.spider.conf.internalimp.config.store.id;

import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.DefaultConfiguration;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.MapConf;
import com.fr.transaction.Configurations;
import com.fr.transaction.Worker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class DefaultTableIdNameStore extends DefaultConfiguration {
    private MapConf<Map<String, String>> idMap;
    private MapConf<Map<String, String>> nameMap;
    /**
     * Class passed as the target of every update Worker, read from getClass() in the constructor.
     */
    private Class clazz;

    private DefaultTableIdNameStore() {
        initMap();
        clazz = getClass();
    }

    public static DefaultTableIdNameStore getInstance() {
        return (DefaultTableIdNameStore) ConfigContext.getConfigInstance(DefaultTableIdNameStore.class);
    }

    private void initMap() {
        idMap = Holders.map(new ConcurrentHashMap<>(), String.class, String.class);
        nameMap = Holders.map(new ConcurrentHashMap<>(), String.class, String.class);
    }

    /**
     * When NullUtils reports id or name as null nothing is stored. Example: with idMap {t1=b,
     * t2=a} and nameMap {b=t1, a=t2}, put(t1, a) drops b from nameMap, drops t2 from idMap, and
     * leaves idMap {t1=a} and nameMap {a=t1}.
     */
    public void put(final String id, final String name) {
        if (NullUtils.isNull(id) || NullUtils.isNull(name)) {
            return;
        }
        Configurations.update(new Worker() {
            @Override
            public void run() {
                // Drops the old name of this id first, or nameMap would still point that name at
                // the id.
                if (containId(id)) {
                    nameMap.remove(idMap.get(id));
                }
                // Keeps each name on one id, as putMap does.
                if (containName(name)) {
                    idMap.remove(nameMap.get(name));
                }
                idMap.put(id, name);
                nameMap.put(name, id);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{clazz};
            }
        });
    }

    public String getName(String id) {
        if (!NullUtils.isNull(id)) {
            return (String) idMap.get(id);
        } else {
            return null;
        }
    }

    public String getId(String name) {
        if (!NullUtils.isNull(name)) {
            return (String) nameMap.get(name);
        } else {
            return null;
        }
    }

    /**
     * containId is checked before the update opens, so an unknown id starts no update.
     */
    public void remove(final String tableId) {
        if (containId(tableId)) {
            Configurations.update(new Worker() {
                @Override
                public void run() {
                    // The name is found through idMap before the id is removed, since it cannot be
                    // found afterwards.
                    nameMap.remove(idMap.get(tableId));
                    idMap.remove(tableId);
                }

                @Override
                public Class<? extends Configuration>[] targets() {
                    return new Class[]{clazz};
                }
            });
        }
    }

    public boolean containName(String name) {
        return nameMap.containsKey(name);
    }

    public boolean containId(String id) {
        return idMap.containsKey(id);
    }

    /**
     * Both getters wrap what the holder returns in Collections.unmodifiableMap, so callers cannot
     * write through the result.
     */
    public Map<String, String> getIdNameMap() {
        return copyMap(idMap.get());
    }

    public Map<String, String> getNameIdMap() {
        return copyMap(nameMap.get());
    }

    @NotNull
    private Map<String, String> copyMap(Map<String, String> map) {
        return Collections.unmodifiableMap(map);
    }

    public void clear() {
        Configurations.update(new Worker() {
            @Override
            public void run() {
                idMap.clear();
                nameMap.clear();
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{clazz};
            }
        });

    }

    /**
     * Unlike put, each name first passes through ServiceFieldIdUtils.encodeTableName, and entries
     * are merged into copies of both maps so the holders are replaced by set in one update.
     */
    public void putMap(final Map<String, String> newIdNameMap) {
        final Map<String, String> idNameMap = new HashMap<>(idMap.get());
        final Map<String, String> nameIdMap = new HashMap<>(nameMap.get());
        // Entries apply in iteration order with the rules of put, so when two new entries share a
        // name the later one keeps it.
        newIdNameMap.forEach((id, name) -> {
            name = ServiceFieldIdUtils.encodeTableName(name);
            if(idNameMap.containsKey(id)){
                nameIdMap.remove(idNameMap.get(id));
            }
            if(nameIdMap.containsKey(name)){
                idNameMap.remove(nameIdMap.get(name));
            }
            idNameMap.put(id, name);
            nameIdMap.put(name, id);
        });
        //没有需要刷新的内容，直接返回
        if (CompareUtils.isEqual(idNameMap, idMap.get())) {
            return;
        }
        Configurations.update(new Worker() {
            @Override
            public void run() {

                idMap.set(idNameMap);
                nameMap.set(nameIdMap);
            }

            @Override
            public Class<? extends Configuration>[] targets() {
                return new Class[]{clazz};
            }
        });

    }
}
