/*
 * Keeps a two-way mapping between table ids and table names in two holders: idMap from id to name
 * and nameMap from name to id, each the inverse of the other. Every write runs in
 * Configurations.update and first drops any pair that would leave an id or a name mapped twice.
 * Reads consult a single map, and getIdNameMap and getNameIdMap return read-only views.
 */
package com.solberix.direct.persist.store.id;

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

public class DefaultTableIdNameStoreFD extends DefaultConfiguration {
    private MapConf<Map<String, String>> idMap;
    private MapConf<Map<String, String>> nameMap;

    private Class clazz;

    private DefaultTableIdNameStoreFD() {
        initMap();
        // Records the runtime class, which every Worker below returns as its update target.
        clazz = getClass();
    }

    public static DefaultTableIdNameStoreFD getInstance() {
        return ConfigContext.getConfigInstance(DefaultTableIdNameStoreFD.class);
    }

    private void initMap() {
        this.idMap = Holders.map(new ConcurrentHashMap<String, String>(), String.class, String.class);
        this.nameMap = Holders.map(new ConcurrentHashMap<String, String>(), String.class, String.class);
    }


    /**
     * Skips the call when NullUtils reports id or name as null. Example: with t1→A stored, put(t2,
     * A) finds A taken and removes t1 from idMap. It then stores t2→A and A→t2, leaving t1 without
     * a name.
     */
    public void put(final String id, final String name) {
        if (!NullUtils.isNull(id) && !NullUtils.isNull(name)) {
            Configurations.update(new Worker() {
                @Override
                public void run() {
                    if (containId(id)) {
                        nameMap.remove(idMap.get(id));
                    }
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
    }

    public String getName(String id) {
        if (!NullUtils.isNull(id)) {
            return (String) idMap.get(id);
        }
        return null;
    }

    public String getId(String name) {
        if (!NullUtils.isNull(name)) {
            return (String) nameMap.get(name);
        }
        return null;
    }

    /**
     * The name entry goes first because it is found through idMap.get(tableId), which would find
     * nothing once the id was removed. An unknown id opens no update.
     */
    public void remove(final String tableId) {
        if (this.containId(tableId)) {
            Configurations.update(new Worker() {
                @Override
                public void run() {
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


    public Map<String, String> getIdNameMap() {
        return copyMap(idMap.get());
    }


    public Map<String, String> getNameIdMap() {
        return copyMap(nameMap.get());
    }

    /**
     * Wraps the map in an unmodifiable view instead of copying it, so writes through the returned
     * map throw UnsupportedOperationException.
     */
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
     * Merges the given id-name pairs into both directions, dropping stale entries,
     * and persists only when the id map actually changes.
     */
    public void putMap(Map<String, String> newIdNameMap) {
        // Works on HashMap copies of both maps, so stale pairs can be dropped without touching the
        // stored holders until the final set.
        final Map<String, String> idNameMap = new HashMap<>(idMap.get());
        final Map<String, String> nameIdMap = new HashMap<>(nameMap.get());
        newIdNameMap.forEach((id, name) -> {
            // Names are encoded before pairing, so this path stores encoded names while put stores
            // names as given. Example: with t1→A stored, the entry t1→B removes A from the name
            // side and then pairs t1 with the encoded B.
            name = ServiceFieldIdUtils.encodeTableName(name);
            if (idNameMap.containsKey(id)) {
                nameIdMap.remove(idNameMap.get(id));
            }
            if (nameIdMap.containsKey(name)) {
                idNameMap.remove(nameIdMap.get(name));
            }
            idNameMap.put(id, name);
            nameIdMap.put(name, id);
        });
        // Only the id side is compared. When it equals the current idMap, the method returns
        // without starting an update.
        if (CompareUtils.isEqual(idNameMap, idMap.get())) {
            return;
        }
        Configurations.update(new Worker() {
            @Override
            public void run() {
                // Both holders are replaced wholesale with the merged copies.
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
