/*
 * Keeps two HashMaps, id to name and name to id, and updates both on every change, so each id has
 * one name and each name one id. put and putMap first remove any pair that clashes on either side.
 * putMap does this on copies and swaps both maps in at the end.
 */
package com.solberix.spider.conf.internalimp.config.store.id;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps id-to-name and name-to-id in step, so both directions stay one-to-one.
 */
public class MapTableIdNameStore implements TableIdNameStore {

    private Map<String, String> idNameMap = new HashMap<>();

    private Map<String, String> nameIdMap = new HashMap<>();

    /**
     * Stale pairs on either side are dropped first. For example, with a->x and b->y, put(a, y)
     * removes x and b, leaving only a->y.
     */
    @Override
    public void put(String id, String name) {
        if (idNameMap.containsKey(id)) {
            nameIdMap.remove(idNameMap.get(id));
        }
        if (nameIdMap.containsKey(name)) {
            idNameMap.remove(nameIdMap.get(name));
        }
        idNameMap.put(id, name);
        nameIdMap.put(name, id);
    }

    @Override
    public String getName(String id) {
        return idNameMap.get(id);
    }

    @Override
    public String getId(String name) {
        return nameIdMap.get(name);
    }

    @Override
    public void remove(String tableId) {
        // For example, with a->x stored, remove(a) first drops x from the name map, then a from
        // the id map. An unknown id changes nothing.
        if (idNameMap.containsKey(tableId)) {
            nameIdMap.remove(idNameMap.get(tableId));
        }
        idNameMap.remove(tableId);
    }

    @Override
    public boolean containName(String name) {
        return nameIdMap.containsKey(name);
    }

    @Override
    public boolean containId(String id) {
        return idNameMap.containsKey(id);
    }

    @Override
    public Map<String, String> getIdNameMap() {
        // This is the live map, not a copy. putMap replaces it, so a reference taken earlier stops
        // tracking the store.
        return idNameMap;
    }

    @Override
    public Map<String, String> getNameIdMap() {
        // Also the live map. Edits made through it are not mirrored in the id map.
        return nameIdMap;
    }

    @Override
    public void clear() {
        idNameMap.clear();
        nameIdMap.clear();
    }

    @Override
    public void putMap(Map<String, String> newIdNameMap) {
        // Works on copies and swaps them in at the end, so the fields never point at half-updated
        // maps. Among new entries that share a name, the one seen last in iteration wins.
        Map<String, String> idNameMap = new HashMap<>(this.idNameMap);
        Map<String, String> nameIdMap = new HashMap<>(this.nameIdMap);
        // For example, with a->x stored, putMap of {b->x} removes a, because x now names b,
        // leaving only b->x.
        newIdNameMap.forEach((id, name) -> {
            if (idNameMap.containsKey(id)) {
                nameIdMap.remove(idNameMap.get(id));
            }
            if (nameIdMap.containsKey(name)) {
                idNameMap.remove(nameIdMap.get(name));
            }
            idNameMap.put(id, name);
            nameIdMap.put(name, id);
        });
        this.idNameMap = idNameMap;
        this.nameIdMap = nameIdMap;
    }

}
